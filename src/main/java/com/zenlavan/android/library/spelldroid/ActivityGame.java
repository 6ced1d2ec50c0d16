package com.zenlavan.android.library.spelldroid;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashreport.client.BugReporter;
import com.zenlavan.android.lib.activity.ActivityTTS;
import com.zenlavan.android.lib.sound.SoundManager;
import com.zenlavan.android.library.pietimer.PieTimerView;
import com.zenlavan.android.spelldroid.R;

import java.io.File;
import java.util.Random;

public abstract class ActivityGame extends ActivityTTS {

    // Views
    private Button speakButton;
    private Button skipButton;
    protected TextView definitionView;
    PieTimerView clockView;

    private TextView statsView;
    private TextView roundView;

    // Service
    protected QuestionsService questionsService;

    protected Animation shakeAnimation;

    protected boolean vibrationEnabled;
    private boolean voiceEnabled;
    private boolean musicEnabled;

    private boolean soundFxEnabled;

    protected Vibrator vibrator;

    Handler handler;

    private Integer timeLimit;
    private Integer timeoutMillis;
    private Integer musicTrack;

    private SoundManager soundPlayer;

    private MediaPlayer mediaPlayer;

    private boolean serviceBound;

    long clockTime = 0;

    private Random random = new Random();

    private CountDownTimer roundTimer = null;
    private CountDownTimer timeoutTimer = null;

    private Toast wrongToast = null;
    private Toast correctToast = null;

    // Ends the game or moves on to the next question
    final void proceedToNextQuestion() {
        endGameIfNoQuestions();

        if (questionsService.hasMoreQuestions()) {
            clockTime = 0;
            showNextQuestion();
            speakWord();
        }
    }

    protected abstract void initViews();

    private ServiceConnection serviceConnection = new GameServiceConnection(this);

    public void setButtonListeners() {
        speakButton.setOnClickListener(new SpeakClickListener(this));
        skipButton.setOnClickListener(new SkipClickListener(this));

    }

    protected void loadPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        vibrationEnabled = sp.getBoolean("vibration", true);
        voiceEnabled = sp.getBoolean("voice", true);
        musicEnabled = sp.getBoolean("music", true);

        try {
            musicTrack = Integer.valueOf(sp.getString("music_track", ""));
        } catch (NumberFormatException nfe) {
            musicTrack = 3;
        }
        soundFxEnabled = sp.getBoolean("soundfx", true);

        timeLimit = Integer.valueOf(sp.getString("time_limit", "20"));
        if (timeLimit <= 0) {
            timeLimit = 60;
        }
        timeLimit *= 1000;

        timeoutMillis = Integer.valueOf(sp.getString("timeout", "8"));
        timeoutMillis *= 1000;
    }

    protected void showNextQuestion() {

        skipButton.setEnabled(true);
        speakButton.setEnabled(true);

        try {
            definitionView.setText(questionsService.getCurrentWord().getDefinition());

            statsView.setText(questionsService.getCurrentWord().getStats(this));
            roundView.setText(questionsService.getCurrentRound() + "/" + questionsService.getRoundCount());

            long time = clockTime > 0 ? clockTime : timeLimit;

            if (roundTimer != null) {
                roundTimer.cancel();
                roundTimer = null;
            }

            // If there is still time from the last round overriding configured time
            roundTimer = new RoundTimer(this, time, time).start();
            clockTime = 0;

        } catch (Exception e) {
            // Service is kaput. Leave now.
            Toast.makeText(this, R.string.error_accessing_service, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    protected abstract void showAnswer();

    protected abstract void onRoundReset();

    protected void speakWord() {

        if (voiceEnabled) {
            String text = questionsService.getCurrentWord().getSpelling();

            if (RecordingFiles.recordingExists(text)) {
                try {
                    super.speakFromFile(text, new File(Recordings.recordingsDir + RecordingFiles.toRecordingFileName(text)));
                } catch (Exception e) {
                    // Unable to play from file
                }
            } else {
                super.speak(text);
            }
        }
    }

    protected final void playSoundEffect() {
        try {
            if (soundFxEnabled) {
                soundPlayer.play();
            }
        } catch (Exception e) {

        }
    }

    protected final boolean isSoundFxEnabled() {
        return soundFxEnabled;
    }

    protected final void showWrongAnswer() {

        if (roundTimer != null) {
            roundTimer.cancel();
        }

        onRoundReset();

        playSoundEffect();

        try {
            if (wrongToast == null) {
                wrongToast = new Toast(this);
                wrongToast.setDuration(Toast.LENGTH_SHORT);
                wrongToast.setGravity(Gravity.TOP, 0, 0);

                LinearLayout toastView = new LinearLayout(this);
                toastView.setOrientation(LinearLayout.VERTICAL);
                toastView.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong_toast));

                TextView text = new TextView(this);
                String xMark = " \u2716 ";
                text.setText(xMark);
                text.setTextSize(60);
                text.setTextColor(getResources().getColor(android.R.color.black));

                toastView.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                wrongToast.setView(toastView);
                wrongToast.show();
            } else {
                wrongToast.show();
            }
        } catch (Exception e) {

        }

        skipButton.setEnabled(false);
        speakButton.setEnabled(false);

        try {
            showAnswer();
        } catch (NullPointerException e) {

        }

        questionsService.recordWrongAnswer();

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        timeoutTimer = new TimeoutTimer(this, timeoutMillis).start();
    }

    final void endGameIfNoQuestions() {
        if (questionsService.isGameOver()) {
            showDialog(10);
            questionsService.endGame();
            finish();
        }
    }

    protected final void showCorrectAnswer() {

        if (roundTimer != null) {
            roundTimer.cancel();
        }

        playSoundEffect();

        try {
            if (correctToast == null) {

                correctToast = new Toast(this);
                correctToast.setDuration(Toast.LENGTH_SHORT);
                correctToast.setGravity(Gravity.TOP, 0, 0);

                LinearLayout toastView = new LinearLayout(this);
                toastView.setOrientation(LinearLayout.VERTICAL);
                toastView.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_toast));

                TextView text = new TextView(this);

                text.setText(String.valueOf('\u2714'));
                text.setTextSize(60);
                text.setTextColor(getResources().getColor(android.R.color.black));

                toastView.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                correctToast.setView(toastView);
                correctToast.show();
            } else {
                correctToast.show();
            }
        } catch (Exception e) {

        }


        questionsService.recordCorrectAnswer();

        endGameIfNoQuestions();

        if (questionsService.hasMoreQuestions()) {
            clockTime = 0;
            showNextQuestion();
            speakWord();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            clockView.setProgress(0.0F, 0);
            showWrongAnswer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BugReporter.register(this, "http://bugs.example/custom_php/bugs/bugs.php");

        initViews();
        speakButton = (Button) findViewById(R.id.speak_button);
        skipButton = (Button) findViewById(R.id.skip_button);

        definitionView = (TextView) findViewById(R.id.definition);
        statsView = (TextView) findViewById(R.id.stats);
        roundView = (TextView) findViewById(R.id.round);
        clockView = (PieTimerView) findViewById(R.id.clock);

        Intent startIntent = new Intent(getApplicationContext(), QuestionsService.class);
        startIntent.setAction(getIntent().getAction());

        bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;

        handler = new Handler();

        try {
            clockTime = savedInstanceState.getLong("clock_time", 0L);
        } catch (Exception e) {

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 10: {
                dialog = new ProgressDialog(this);
                dialog.setTitle(R.string.please_wait);
                ((ProgressDialog) dialog).setMessage(getString(R.string.compiling_statistics));
                break;
            }

        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.in_game_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Unbind the service
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {
            // No service
        }

    }

    @Override
    public void onInit(int status) {
        super.onInit(status);
        super.applyLocale(questionsService.getLocale());
        speakWord();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        boolean handled = true;

        switch (item.getItemId()) {

            case R.id.menu_complaint: {

                String version = "FIXME: SpellDroid";
                try {
                    version = "FIXME: SpellDroid " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {

                }

                String commentBoxText = "Enter your comment here<br /><br /><br /><br />";
                String message = commentBoxText +
                        "**DO NOT edit below**<br />" +
                        "LIST: " + questionsService.getListName() + "<br/>" +
                        questionsService.getDebugInfo();

                message = message.replaceAll("\n", "<br />");
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/html");
                i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, version);
                i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(message));

                // If we don't use a chooser, the action is carried out without the user having a chance to hit 'cancel'
                startActivity(Intent.createChooser(i, "Email Using:"));


                break;
            }

            case R.id.menu_in_game_restart: {

                questionsService.restart();

                showNextQuestion();
                break;
            }

            case R.id.menu_in_game_stop: {

                finish();

                break;
            }

            default: {
                handled = false;
            }

        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (roundTimer != null) {
            roundTimer.cancel();
            roundTimer = null;
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        setButtonListeners();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showWrongAnswer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        int musicResId;

        if (musicEnabled) {

            if (musicTrack == 5) {
                random.setSeed(SystemClock.elapsedRealtime());
                musicTrack = random.nextInt(4) + 1;
            }

            musicResId = musicTrack == 1 ? R.raw.music1 : musicTrack == 2 ? R.raw.music2
                    : musicTrack == 3 ? R.raw.music3 : musicTrack == 4 ? R.raw.music4
                    : R.raw.music3;

            try {
                mediaPlayer = MediaPlayer.create(this, musicResId);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putLong("clock_time", clockTime);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        loadPreferences();

        if (soundFxEnabled) {
            soundPlayer = SoundManager.INSTANCE;
            soundPlayer.init(getBaseContext());

            soundPlayer.loadSound(1, R.raw.button_click);
            soundPlayer.loadSound(2, R.raw.wrong_answer);
            soundPlayer.loadSound(3, R.raw.correct_answer);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }
}
