/*
 * Shows a rate prompt that slides up into view and walks the user through a short yes/no dialogue.
 * During construction the layout is inflated and init runs. init counts the configuration and
 * pushes the view below its resting place with a negative bottom margin. Only if
 * RatePolicyUtils.shouldProposeRate agrees does it wire the two buttons and schedule the slide-in.
 * The buttons move mCurrentRateStep from ASK_LIKE to ASK_RATE or ASK_COMMENT, configureLayout
 * relabels the view for each step, and a second press hides the view and may notify the
 * FeedbackListener.
 */
package net.ralbenia.cryptochartswidget.views.rate;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.utils.configuration.RatePolicyUtils;

public class AppFeedbackView extends RelativeLayout {

    /**
     * May stay null; every call on it is guarded by a null check.
     */
    protected FeedbackListener mFeedbackListener;
    /**
     * Starts at ASK_LIKE in init and changes at most once, to ASK_RATE or ASK_COMMENT, through the
     * button handlers.
     */
    private RatePolicyUtils.RateStep mCurrentRateStep;

    public AppFeedbackView(Context context) {
        super(context);
        setView();
    }

    public AppFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView();
    }

    public AppFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView();
    }

    public AppFeedbackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setView();
    }

    /**
     * Each constructor ends here, so inflation and init run once per construction.
     */
    protected void setView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_app_feedback, this, true);

        init();
    }

    public void setFeedbackListener(FeedbackListener listener) {
        mFeedbackListener = listener;
    }

    public void init() {
        // Runs on every init, whether or not the prompt is shown afterwards.
        RatePolicyUtils.incrementConfigureCount(getContext());
        mCurrentRateStep = RatePolicyUtils.RateStep.ASK_LIKE;

        ViewTreeObserver vto = getViewTreeObserver();
        // Pushes the view below its place by its own height once its size is known; for a view 120
        // px tall the bottom margin becomes -120.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
                params.setMargins(0, 0, 0, getHeight() * -1);
                setLayoutParams(params);
                // Removed after the first pass so the margin is not pushed back down after the
                // animation resets it to 0.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // When this is false no button handlers or animation are set up, and the view stays pushed
        // down by the margin set above.
        if (RatePolicyUtils.shouldProposeRate(getContext())) {
            configureLayout(mCurrentRateStep);

            Button btnYes = findViewById(R.id.btnYes);
            Button btnNo = findViewById(R.id.btnNo);

            btnYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes on ASK_LIKE moves on to ASK_RATE and relabels the view; on ASK_COMMENT
                    // it asks for feedback before hiding; on ASK_RATE it hides, records the rate
                    // as accepted, then asks for the rating.
                    if (mCurrentRateStep == RatePolicyUtils.RateStep.ASK_LIKE) {
                        mCurrentRateStep = RatePolicyUtils.RateStep.ASK_RATE;
                        configureLayout(mCurrentRateStep);
                    } else if (mCurrentRateStep == RatePolicyUtils.RateStep.ASK_COMMENT) {
                        if (mFeedbackListener != null) {
                            mFeedbackListener.onFeedbackRequested();
                        }
                        setVisibility(View.GONE);

                    } else if (mCurrentRateStep == RatePolicyUtils.RateStep.ASK_RATE) {
                        setVisibility(View.GONE);
                        RatePolicyUtils.setRateAccepted(getContext());

                        if (mFeedbackListener != null) {
                            mFeedbackListener.onRateAppRequested();
                        }
                    }
                }
            });

            btnNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No on ASK_LIKE moves on to ASK_COMMENT; on any later step it hides the view
                    // and also records the rate as accepted.
                    if (mCurrentRateStep == RatePolicyUtils.RateStep.ASK_LIKE) {
                        mCurrentRateStep = RatePolicyUtils.RateStep.ASK_COMMENT;
                        configureLayout(mCurrentRateStep);
                    }
                    else {
                        setVisibility(View.GONE);
                        RatePolicyUtils.setRateAccepted(getContext());
                    }
                }
            });

            // Waits for a layout pass so that getHeight, used by the animation, holds the measured
            // height.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    startRateAnimation();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Sets the prompt text for the step; the title stays empty for a step not listed in the
     * switch.
     */
    void configureLayout(RatePolicyUtils.RateStep rateStep) {

        String title = "";

        switch (rateStep) {
            case ASK_LIKE:
                title = getContext().getString(R.string.popup_enjoy_app);
                break;
            case ASK_RATE:
                title = getContext().getString(R.string.popup_rate_app);
                break;
            case ASK_COMMENT:
                title = getContext().getString(R.string.popup_comment_app);
                break;
        }

        TextView tvRateText = findViewById(R.id.tvRateText);
        tvRateText.setText(title);

        // ASK_LIKE keeps the button labels from the inflated layout, and every later step switches
        // them to the no-thanks and ok-sure strings.
        if (rateStep != RatePolicyUtils.RateStep.ASK_LIKE) {
            Button btnNo = findViewById(R.id.btnNo);
            btnNo.setText(getContext().getString(R.string.no_thanks));

            Button btnYes = findViewById(R.id.btnYes);
            btnYes.setText(getContext().getString(R.string.ok_sure));
        }
    }

    private void startRateAnimation() {
        int rateAnimationDelay = getResources().getInteger(R.integer.rate_animation_delay);
        final int rateAnimationDuration = getResources().getInteger(R.integer.rate_animation_duration);

        // The tick interval equals the whole delay, so onTick does nothing and only onFinish
        // matters: it runs once the delay in milliseconds has passed.
        CountDownTimer timer = new CountDownTimer(rateAnimationDelay, rateAnimationDelay) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Moves the view up by its own height, from the pushed-down spot to its resting
                // place; with a height of 120 px it slides from 0 to -120.
                final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, getHeight() * -1);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the slide ends, the margin is reset to 0 and the animation is
                        // cleared, so the view now sits in place by layout rather than by the
                        // fill-after offset.
                        LayoutParams params = (LayoutParams) getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        setLayoutParams(params);
                        clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Fill-after holds the end position until onAnimationEnd moves the view by margin.
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                animation.setDuration(rateAnimationDuration);
                startAnimation(animation);
            }
        };

        timer.start();
    }

    /**
     * Called on the final yes press: onRateAppRequested from ASK_RATE, onFeedbackRequested from
     * ASK_COMMENT.
     */
    public interface FeedbackListener {
        void onRateAppRequested();

        void onFeedbackRequested();
    }
}
