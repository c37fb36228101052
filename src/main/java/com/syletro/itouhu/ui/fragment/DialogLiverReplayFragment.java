/*
 * Dialog in which a reply to a comment is typed. newInstance packs the liver id, the target
 * comment id and a list position into the arguments, and onCreate unpacks them. onCreateView
 * inflates the reply form, keeps the answer EditText and hands this fragment to the commit
 * button's listener. The host must implement LiverReplyCallback, which is held in listener from
 * attach until detach.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ItouhuApplication;

/**
 * 主播回复提问时的对话框输入页面
 */
public class DialogLiverReplayFragment extends DialogFragment {
    /**
     * Static, so every instance shares it; it is reassigned from the host activity's application
     * each time onCreateView runs.
     */
    static ItouhuApplication app = null;

    /**
     * These fields are package-private, so same-package classes such as the listener given this
     * fragment can read the ids, the position and the answer field.
     */
    Context activity;
    int liverId;
    int targetCommentId;
    int position;
    EditText answerEdit;
    String commentText;
    private Button commitButton;
    LiverReplyCallback listener;

    public DialogLiverReplayFragment() {
    }


    /**
     * The three ints go through the arguments bundle so they survive the framework recreating the
     * fragment.
     */
    public static DialogLiverReplayFragment newInstance(int liverId, int targetCommentId, int position) {
        DialogLiverReplayFragment dialog = new DialogLiverReplayFragment();

        Bundle args = new Bundle();
        args.putInt("liver_id", liverId);
        args.putInt("target_comment_id", targetCommentId);
        args.putInt("position", position);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // With no arguments, all three ints keep their default of 0.
        if (getArguments() != null) {
            liverId = getArguments().getInt("liver_id");
            targetCommentId = getArguments().getInt("target_comment_id");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title in Dialog Fragment.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancel background so containing view could be seen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_dialog_liver_reply, container, false);
        answerEdit = (EditText) view.findViewById(R.id.liver_answer);

        // The cast assumes the application object is an ItouhuApplication; any other type throws a
        // ClassCastException here.
        app = (ItouhuApplication) getActivity().getApplication();

        commitButton = (Button) view.findViewById(R.id.liver_replay_commit);
        commitButton.setOnClickListener(new LiverReplySubmitListener(this));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LiverReplyCallback) {
            listener = (LiverReplyCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The support library's onAttach(Context) also calls this overload for activity hosts, so
        // the check may run twice on the same object.
        super.onAttach(activity);
        if (activity instanceof LiverReplyCallback) {
            listener = (LiverReplyCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
