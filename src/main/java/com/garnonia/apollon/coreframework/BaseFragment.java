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

/**
 * Base fragment keeping a typed reference to its BaseActivity host and an optional result
 * receiver.
 */
public class BaseFragment extends Fragment {

    /**
     * The Activity that the fragment is attached to
     */
    protected BaseActivity activity;
    private ResultReceiver resultReceiver = null;
    private int requestCode = -1;
    private boolean resultEnabled = true;

    // 从参数中读取结果回调和请求码
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both keys must be present. Otherwise resultReceiver stays null and requestCode stays -1.
        if (g() != null && g().containsKey("fragment result receiver") && g().containsKey("request code")) {
            resultReceiver = (ResultReceiver) g().getParcelable("fragment result receiver");
            requestCode = g().getInt("request code");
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
        // The cast throws ClassCastException if the host is not a BaseActivity.
        setActivity((BaseActivity) activity);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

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
    public void b() {
        // The host reference is cleared before super.b() so the fragment holds no activity
        // afterwards.
        activity = null;
        super.b();
    }

    @Override
    public void b(boolean isVisibleToUser) {
        super.b(isVisibleToUser);

    }

    @Override
    public void c() {
        super.c();

    }

    @Override
    public void d() {
        super.d();

    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    @Override
    public void e() {
        super.e();
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
    }

    @Override
    public void g(Bundle savedInstanceState) {
        super.g(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void q() {
        super.q();
    }

    @Override
    public void r() {
        super.r();
    }

    @Override
    public void s() {
        super.s();
    }

}
