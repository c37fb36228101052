/*
 * Host callbacks for actions on the viewpoint screen: picking a photo, the subscribe, artwork and
 * VIP dialogs, and a sent question.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Bundle;

public interface LiveViewpointCallback {

    void onPhotoPickRequested();

    void showSubscribeDialog(Bundle bundle);

    void showArtworkDialog(String url);

    void onQuestionSent();

    void showVipDialog();

}
