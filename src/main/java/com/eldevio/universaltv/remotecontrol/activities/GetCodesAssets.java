/*
 * Runs a progress animation, then leads on to rating or to the remote list. A ring and a percent
 * label count from 0 to 100 over a random span of 4000 to 6499 ms. At 100 the view swaps to done
 * texts, a done image and a next button. The next button reads the "sharedprefrate" flag. While
 * the flag is false it shows RateDialog, and that dialog writes the flag through this activity's
 * editor. Once the flag is set, the button starts TestAllRemotesListActivity with the incoming
 * extras.
 */
package com.eldevio.universaltv.remotecontrol.activities;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.hsalf.smilerating.SmileRating;
import com.eldevio.universaltv.remotecontrol.AppSettings;
import com.eldevio.universaltv.remotecontrol.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.Random;

public class GetCodesAssets extends AppCompatActivity {

    private TextView firstText, secondText;
    private TextView percentageText;
    private ColorfulRingProgressView progressView;
    private Button nextButton;
    private ImageView doneImage;
    /**
     * App-private preferences file named after the package. The next-button handler reads it, and
     * RateDialog writes to it through editor, so both must be assigned in onCreate before any
     * click.
     */
    SharedPreferences preferences = null;
    SharedPreferences.Editor editor;
    /**
     * Assigned near the end of onCreate. The next-button handler null-checks it before use.
     */
    private i interstitialAd;
    /**
     * Chosen once per onCreate. nextInt(2500) gives 0..2499, so the range is 4000..6499 ms.
     */
    private int durationMs;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getcodesassets);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();

        nextButton = findViewById(R.id.next_btn);
        firstText=findViewById(R.id.text_1);
        secondText=findViewById(R.id.text_2);
        progressView =  findViewById(R.id.crpv);
        doneImage = findViewById(R.id.doneimg);
        percentageText= findViewById(R.id.percentage);
        Random r = new Random();
        // Example: nextInt returns 1200, so the ring takes 5200 ms to reach 100.
        durationMs = r.nextInt(2500) + 4000;
        final ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a boxed Integer. It goes through toString and parseInt to
                // get the int that setPercent takes.
                progressView.setPercent(Integer.parseInt(animation.getAnimatedValue().toString()));
                percentageText.setText(animation.getAnimatedValue() + "%");
                // equals compares against an autoboxed 100, so only the final frame matches.
                // cancel stops further updates, then the ring and percent are hidden and the done
                // texts, image and next button are shown.
                if (animation.getAnimatedValue().equals(100)) {
                    animator.cancel();
                    firstText.setText(getResources().getString(R.string.donetxt1));
                    secondText.setText(getResources().getString(R.string.donetxt2));
                    nextButton.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    percentageText.setVisibility(View.GONE);
                    doneImage.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing flag reads as false, so the rating dialog appears on the first tap.
                if (!preferences.getBoolean("sharedprefrate", false)) {
                    // isComp comes from AppSettings' "iscomp" entry, default false. When it is
                    // true, CANCEL and close do not store the flag, so this dialog comes back on
                    // the next tap.
                    RateDialog rateDialog = new RateDialog(GetCodesAssets.this, AppSettings.getInstance(GetCodesAssets.this).sp.getBoolean("iscomp", false));
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    // lp starts as a copy of the window's attributes. When applied after show(),
                    // only the width (match parent) and height (wrap content) change.
                    lp.copyFrom(rateDialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    rateDialog.show();
                    rateDialog.getWindow().setAttributes(lp);
                    rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    rateDialog.getWindow().setDimAmount(0.7f);
                    rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Back and outside touches are ignored, so the dialog closes only through its
                    // own onClick, which calls dismiss().
                    rateDialog.setCancelable(false);
                    rateDialog.setCanceledOnTouchOutside(false);
                } else {
                    // Passes on the brand name and remote file name extras unchanged. Each is null
                    // if this activity was started without it.
                    Intent i= new Intent(GetCodesAssets.this,TestAllRemotesListActivity.class);
                    i.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                    i.putExtra("remotefilename",getIntent().getStringExtra("remotefilename"));
                    startActivity(i);
                    // Runs after startActivity. interstitialAd.a.c() is called only when
                    // interstitialAd.a.a() returns true.
                    if (interstitialAd != null) {
                        if (interstitialAd.a.a()) {
                            interstitialAd.a.c();
                        }
                    }
                }
            }
        });

        // Built with this activity and given the adv_interstitial string and a request from new
        // d_2.a().a(). The b_2 subclass passes a fresh request again each time its c() runs.
        interstitialAd = new i(this);
        interstitialAd.a(getResources().getString(R.string.adv_interstitial));
        interstitialAd.a(new d_2.a().a());
        interstitialAd.a(new b_2() {
            @Override
            public void c() {
                super.c();
                // Load the next interstitial.
                interstitialAd.a(new d_2.a().a());
            }
        });
    }

    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // On home, onBackPressed runs, then control falls through to super and its result is
            // returned.
            switch (item.getItemId()){
                case android.R.id.home:
                    onBackPressed();
            }

            return super.onOptionsItemSelected(item);
        }

    /**
     * Inner non-static class, so it can use the outer editor and GetCodesAssets.this for loading
     * animations.
     */
    public final class RateDialog extends Dialog implements View.OnClickListener {
        public Activity activity;
        public Button yesButton;
        public TextView noButton;
        public ImageView closePopupImage;
        public boolean isComp=false;
        public SmileRating smileRating;
        public TextView ratingTextFirst,ratingTextSecond;

        public RateDialog(Activity activity,boolean isComp) {
            super(activity);
            this.activity = activity;
            this.isComp=isComp;
        }
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.feedback_layout);
            yesButton = findViewById(R.id.yesbutton);
            noButton=findViewById(R.id.nobutton);
            closePopupImage = findViewById(R.id.closethis);
            // The underline span covers the whole "CANCEL" text, from 0 to its length.
            SpannableString content = new SpannableString("CANCEL");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            noButton.setText(content);
            ratingTextFirst=findViewById(R.id.ratefirst);
            ratingTextSecond=findViewById(R.id.textdata);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            closePopupImage.setOnClickListener(this);
            smileRating = findViewById(R.id.smile_rating);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // CANCEL and close share a path. They store the flag only when isComp is false,
                // then break to dismiss().
                case R.id.nobutton:
                case R.id.closethis:
                    if (!isComp) {
                        editor.putBoolean("sharedprefrate", true);
                        editor.commit();
                    }
                    break;
                case R.id.yesbutton:
                    // A value of -1 means no face is picked. The dialog then stays open, shakes
                    // the prompt and vibrates, returning before dismiss().
                    int smiley = smileRating.getSelectedSmile();
                    if (smiley != -1) {
                        switch (smiley) {
                            // GOOD and GREAT open the store page through a market: URI. If no
                            // activity handles that, they fall back to the https store link.
                            case SmileRating.GOOD:
                            case SmileRating.GREAT:
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                                break;
                            case SmileRating.BAD:
                            case SmileRating.OKAY:
                            case SmileRating.TERRIBLE:
                                break;
                        }
                        // Any selected face, high or low, stores the flag, so the dialog won't
                        // show again.
                        editor.putBoolean("sharedprefrate", true);
                        editor.commit();
                    } else {
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GetCodesAssets.this, R.anim.translateanim);
                        ratingTextFirst.startAnimation(shakeAnimation);
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // Pattern in ms: wait 0, vibrate 50, pause 50, vibrate 50, pause 50,
                        // vibrate 100. A repeat index of -1 plays it once.
                        vibrator.vibrate(new long[]{0, 50, 50, 50, 50, 100}, -1);
                        return;
                    }
                    break;
                // Any other view id returns without dismissing.
                default:
                    return;
            }
            // Reached after cancel, close or a chosen rating.
            dismiss();
        }
    }
}
