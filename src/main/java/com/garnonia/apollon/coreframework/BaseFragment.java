/*
 * Base fragment that keeps a typed reference to its host BaseActivity from onAttach until
 * onDetach. When its view is created, it reads an optional result receiver and request code from
 * its arguments. The remaining lifecycle overrides only call through to Fragment.
 */
package com.garnonia.apollon.coreframework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

    /**
     * The Activity that the fragment is attached to
     */
    protected BaseActivity activity;
    /**
     * Stays null, and requestCode stays -1, unless the arguments carry both the "fragment result
     * receiver" key and the "request code" key; one key alone changes neither.
     */
    private ResultReceiver resultReceiver = null;
    private int requestCode = -1;
    private boolean resultEnabled = true;

    // 从参数中读取结果回调和请求码
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's own onCreateView returns null, so any view comes from subclasses. The
        // arguments are read only when this method actually runs.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("fragment result receiver") && getArguments().containsKey("request code")) {
            resultReceiver = (ResultReceiver) getArguments().getParcelable("fragment result receiver");
            requestCode = getArguments().getInt("request code");
        }
        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity, so these fragments
        // can only be attached to BaseActivity subclasses.
        setActivity((BaseActivity) activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Sets the {@link #activity}
     *
     * @param activity The {@link #activity}
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        // The host reference is cleared before super.onDetach() so the fragment holds no activity
        // afterwards.
        activity = null;
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
