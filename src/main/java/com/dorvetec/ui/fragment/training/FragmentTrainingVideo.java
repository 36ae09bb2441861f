/*
 * Plays the video whose address arrives in the arguments bundle, or shows a no-video text when
 * there is none. The three-string factory stores the video, module and course values under
 * class-prefixed keys, and initViews reads the video back. initViews then attaches a
 * MediaController and starts playback behind a blocking wait indicator, which the prepared or
 * error listener hides. onPause pauses a playing video, and back stops playback and clears the
 * indicator.
 */
package com.dorvetec.ui.fragment.training;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvetec.R;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.ui.fragment.FragmentBase;

/**
 * Plays a training module's video with the standard playback controls.
 */
public class FragmentTrainingVideo extends FragmentBase {

    /**
     * Bundle keys for the three strings newInstance stores, prefixed with the class name.
     */
    private static final String MODULE_VIDEO = "FragmentTrainingVideo.MODULE_VIDEO";
    private static final String MODULE_ID = "FragmentTrainingVideo.MODULE_ID";
    private static final String COURSE_ID = "FragmentTrainingVideo.COURSE_ID";

    private VideoView vvModule;

    /**
     * Uses the caller's bundle as is; initViews shows the no-video text unless it holds a
     * non-empty string under MODULE_VIDEO.
     */
    public static FragmentBase newInstance(final Bundle args) {
        final FragmentTrainingVideo fragment = new FragmentTrainingVideo();
        fragment.setArguments(args);
        return fragment;
    }

    public static FragmentTrainingVideo newInstance(String moduleVideo, String moduleId, String courseId) {
        final FragmentTrainingVideo fragment = new FragmentTrainingVideo();
        final Bundle args = new Bundle();
        args.putString(MODULE_VIDEO, moduleVideo);
        args.putString(MODULE_ID, moduleId);
        args.putString(COURSE_ID, courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.TrainingVideo;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_training_video;
    }

    @Override
    protected void initViews() {
        vvModule = rootView.findViewById(R.id.vvModule);
        TextView tvNoVideo = rootView.findViewById(R.id.tvNoVideo);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvNoVideo);
        // Missing arguments or a missing key both give null, and TextUtils.isEmpty treats null and
        // "" alike, so each case takes the no-video branch.
        String video = getArguments() == null ? null : getArguments().getString(MODULE_VIDEO);
        if (TextUtils.isEmpty(video)) {
            vvModule.setVisibility(View.GONE);
            tvNoVideo.setVisibility(View.VISIBLE);
            return;
        }
        MediaController controller = new MediaController(getActivity());
        // Anchoring to the video view places the control bar over it.
        controller.setAnchorView(vvModule);
        vvModule.setMediaController(controller);
        vvModule.setVideoURI(Uri.parse(video));
        // Hides the wait shown just before start once the player is ready.
        vvModule.setOnPreparedListener(player -> hidePleaseWaitBlockAll());
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // the user sees only the snackbar.
        vvModule.setOnErrorListener((player, what, extra) -> {
            hidePleaseWaitBlockAll();
            showSnackError(R.string.training_video_error);
            return true;
        });
        // Shown after both listeners are set and before start, so the wait covers the whole
        // preparation.
        showPleaseWaitBlockAll(R.string.msg_resources_wait);
        vvModule.start();
    }

    @Override
    protected void initViewsState() {
        getBaseActivity().applyToolbar(27, R.string.training_video);
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViewStyles() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // vvModule is null until initViews runs, and pause is only sent to a video that is
        // playing.
        if (vvModule != null && vvModule.isPlaying()) vvModule.pause();
    }

    @Override
    public void onStartAction() {
        showPleaseWaitBlockAll(R.string.msg_resources_wait);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    /** Playback stops before the screen is left. */
    @Override
    public boolean onBackPressed() {
        // Also hides the wait, which would otherwise stay if back is pressed before the player is
        // prepared.
        if (vvModule != null) vvModule.stopPlayback();
        hidePleaseWaitBlockAll();
        return true;
    }
}
