/*
 * Handles the album choice in the photo dialog: it asks the activity for a gallery image, closes
 * the dialog and sets isClick.
 */
package com.garnonia.dsd.view.hybrid;

import android.view.View;

class AlbumOptionListener implements View.OnClickListener {

	AlbumOptionListener(HybridActivity hybridActivity){
		this.hybridActivity = hybridActivity;
	}
    final HybridActivity hybridActivity ;
	@Override
	public void onClick(View v) {
		hybridActivity.getImageFromAlbum();
		hybridActivity.bottomDialog.dismiss();
		hybridActivity.isClick = true;
	}
}
