package com.syletro.itouhu.ui.fragment;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syletro.itouhu.ui.LiveRoomActivity;
import com.syletro.itouhu.ui.TestSupport;
import com.syletro.itouhu.ui.item.LiveViewpointItem;

import org.junit.Test;

/** The liver's photos: the one attached goes out with his viewpoint; a new one gets its own file. */
public class LiveViewpointSendTest extends TestSupport {

    private static LiveRoomViewpointFragment ownRoomViewpoints() throws Exception {
        signIn("13800000002");
        Intent intent = new Intent().putExtra("liver_id", 201);
        LiveRoomActivity room = launch(LiveRoomActivity.class, intent);
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveRoomViewpointFragment) {
                return (LiveRoomViewpointFragment) f;
            }
        }
        // This is null when the room holds no such fragment, so a caller fails on its first use of
        // it.
        return null;
    }

    @Test
    public void attachedPhotoIsSentWithTheViewpoint() throws Exception {
        final LiveRoomViewpointFragment fragment = ownRoomViewpoints();
        // The adapter is set after launch; waiting for it keeps getItem(0) below from reading a
        // null adapter.
        waitFor(() -> fragment.adapter != null);
        LiveRoomViewpointFragment.requestSendContent(fragment, "看图", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        // Sending is asynchronous, so this waits until the new viewpoint is item 0.
        waitFor(() -> "看图".equals(((LiveViewpointItem) fragment.adapter.getItem(0)).getContent()));
        assertTrue(((LiveViewpointItem) fragment.adapter.getItem(0)).getThumbnail().startsWith("http://"));
    }

    @Test
    public void cameraPhotoGetsAJpegFileInTheImagesFolder() throws Exception {
        LiveRoomViewpointFragment fragment = ownRoomViewpoints();
        // A one-element array lets the anonymous listener hand the path back, since a captured
        // local cannot be assigned.
        final String[] cameraPath = new String[1];
        fragment.listener = new LiveViewpointCallback() {
            public void onPhotoPickRequested() {
            }

            public void showSubscribeDialog(Bundle bundle) {
            }

            public void showArtworkDialog(String path) {
                cameraPath[0] = path;
            }

            public void onQuestionSent() {
            }

            public void showVipDialog() {
            }
        };
        LiveRoomViewpointFragment.takePhoto(fragment);
        // No wait comes before this check, so takePhoto must call showArtworkDialog before it
        // returns. The path itself is the failure message. A name such as "1712.jpg" matches,
        // since only digits may come before ".jpg".
        assertTrue(cameraPath[0], cameraPath[0].matches(".*/syletro/itouhu/images/\\d+\\.jpg"));
    }
}
