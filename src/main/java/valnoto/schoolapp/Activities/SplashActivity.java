/*
 * Shows a splash screen: hides the action bars, plays two entrance animations, and after three
 * seconds opens LoginActivity and finishes. onDestroy cancels the timer, so leaving the screen
 * before the delay stops the launch.
 */
package valnoto.schoolapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import valnoto.schoolapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {
    public Animation uptodown;
    public LinearLayout titleImage, titleTxt;
    public Timer timer;

    @Override
    public  void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either action bar call can return null; the NullPointerException is swallowed, and a
        // failure in the first call skips the second.
        try {
            getSupportActionBar().hide();
            this.getActionBar().hide();
        } catch (NullPointerException e) {
        }
        setContentView(R.layout.activity_fullscreen);
        ImageView backgroundImage = (ImageView) findViewById(R.id.imageView2);

        titleImage = (LinearLayout) findViewById(R.id.titleimage);
        titleTxt = (LinearLayout) findViewById(R.id.titletxt);

        uptodown = AnimationUtils.loadAnimation(this, R.anim.uptodown);
        Animation downtoup = AnimationUtils.loadAnimation(this, R.anim.downtoup);
        titleImage.setAnimation(downtoup);
        titleTxt.setAnimation(uptodown);
        timer = new Timer();

        // Although scheduled every 1000 ms after a 3000 ms delay, run cancels the timer on its
        // first pass, so LoginActivity starts only once. run executes on the timer's thread, not
        // the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(mainIntent);
                timer.cancel();
                finish();
            }
        }, 3000, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling again after run has already cancelled has no effect.
        timer.cancel();
    }
}
