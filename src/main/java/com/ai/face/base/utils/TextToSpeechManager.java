package com.ai.face.base.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

/**
 * Speaks queued messages one at a time through a single TextToSpeech engine. Text given before the
 * engine is ready is not queued: it is kept as one pending message, and each later call replaces
 * it.
 */
public class TextToSpeechManager implements TextToSpeech.OnInitListener {

    private static final String TAG = "TextToSpeechManager";
    private TextToSpeech textToSpeech;
    private Context context;
    private Locale locale;
    private boolean isTTSReady = false;
    private final Queue<String> speechQueue = new LinkedList<>();
    private boolean isSpeaking = false;
    private boolean isInitializing = false;
    private String messageToSpeakAfterInit;  // To store the message that needs to be spoken after initialization
    private InitializationListener initializationCompletedListener;
    private SpeechCompletionListener onSpeechCompletedListener;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the constructor must run on
     * a thread that has one. Engine creation is deferred by 200 ms.
     */
    public TextToSpeechManager(Context context, Locale locale) {
        this.context = context;
        this.locale = locale;
        // Initialize the engine after a short delay
        new Handler().postDelayed(this::initializeTextToSpeech, 200);
    }

    /**
     * Enqueues a message to be spoken if it's not empty.
     */
    private synchronized void enqueueMessage(String text) {
        if (!isEmptyOrNull(text)) {
            speechQueue.add(text);
            // Playback is started only when nothing is in flight. Otherwise onDone or onError
            // pulls the next entry, so every queued message is spoken in order.
            if (!isSpeaking && isTTSReady) {
                isSpeaking = true;
                playNextInQueue();
            }
        }
    }

    /**
     * Handles the failure scenario during initialization.
     */
    private void handleInitializationFailure(String reason) {
        isInitializing = false;
        isTTSReady = false;
        Log.e(TAG, "TTS Initialization failed: " + reason);
        if (initializationCompletedListener != null) {
            initializationCompletedListener.onInitializationFailed(reason);
        }

        // Handle case where TTS data is missing
        if (reason.contains("missing data")) {
            Intent installIntent = new Intent();
            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            // NEW_TASK lets a non-Activity context start the installer.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        }
    }

    /**
     * Initializes the TextToSpeech engine.
     */
    private void initializeTextToSpeech() {
        // Stops a second engine from being created while one is still initializing. The flag is
        // cleared on both success and failure, so a later speak() can retry.
        if (!isInitializing) {
            isInitializing = true;
            // Shuts down the engine being replaced (one whose start failed), releasing its service.
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            textToSpeech = new TextToSpeech(context, this);
        }
    }

    /**
     * Checks if a string is null, blank or the literal text "null".
     */
    private boolean isEmptyOrNull(String str) {
        // The literal "null" counts as empty, so text built from a null object is never spoken.
        return str == null || str.trim().isEmpty() || str.trim().equalsIgnoreCase("null");
    }

    /**
     * Checks if TextToSpeech is supported on the device.
     */
    private boolean isTTSSupported(Context context) {
        TextToSpeech tts = new TextToSpeech(context, status -> {});
        int result = tts.isLanguageAvailable(Locale.US);
        boolean isSupported = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
        tts.shutdown();
        return isSupported;
    }

    /**
     * Plays the next message in the speech queue.
     */
    private void playNextInQueue() {
        if (!speechQueue.isEmpty() && isTTSReady) {
            String nextMessage = speechQueue.poll();
            isSpeaking = true;
            // QUEUE_FLUSH drops whatever the engine is still saying. The text doubles as the
            // utterance id, so identical messages share an id.
            textToSpeech.speak(nextMessage, TextToSpeech.QUEUE_FLUSH, null, nextMessage);
        }
    }

    /**
     * Sets the music stream to half of its maximum volume if it's muted.
     */
    private void setMaxVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            // Volume is raised only from zero, to half of the maximum using integer division: a
            // maximum of 15 gives 7.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        }
    }

    /**
     * Sets the progress listener to track speech progress and handle completion.
     */
    private void setTTSProgressListener() {
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                isSpeaking = true;
            }

            @Override
            public void onDone(String utteranceId) {
                // Each finished or failed utterance chains the next one. The completion listener
                // fires after every message, not only when the queue is empty.
                synchronized (TextToSpeechManager.this) {
                    isSpeaking = false;
                    playNextInQueue();
                }
                if (onSpeechCompletedListener != null) {
                    onSpeechCompletedListener.onSpeechCompleted();
                }
            }

            @Override
            public void onError(String utteranceId) {
                synchronized (TextToSpeechManager.this) {
                    isSpeaking = false;
                    playNextInQueue();
                }
                if (onSpeechCompletedListener != null) {
                    onSpeechCompletedListener.onSpeechCompleted();
                }
            }
        });
    }

    /**
     * Returns whether the TextToSpeech engine is ready.
     */
    public boolean isTTSReady() {
        return isTTSReady;
    }

    /**
     * Called when the TextToSpeech engine has finished initializing.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(TAG, "Language not supported or missing data.");
                handleInitializationFailure("Language not supported or missing data.");
            } else {
                isTTSReady = true;
                isInitializing = false;

                // If there's a pending message, speak it
                if (messageToSpeakAfterInit != null) {
                    speak(messageToSpeakAfterInit);
                    messageToSpeakAfterInit = null;
                }

                if (initializationCompletedListener != null) {
                    initializationCompletedListener.onInitialized();
                }

                setTTSProgressListener();
            }
        } else {
            Log.e(TAG, "Initialization failed with status: " + status);
            handleInitializationFailure("Initialization failed with status: " + status);
        }
    }

    /**
     * Sets the initialization listener.
     */
    public void setOnInitializationCompletedListener(InitializationListener listener) {
        this.initializationCompletedListener = listener;
    }

    /**
     * Shuts down the TextToSpeech engine.
     */
    public void shutdown() {
        // Repeat calls do nothing. After this, speak() sees a null engine and builds a new one.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
            isTTSReady = false;
            isSpeaking = false;
        }
    }

    /**
     * Speaks the given text.
     */
    public void speak(String text) {
        speak(text, null);
    }

    /**
     * Stops the current speech.
     */
    public void stop() {
        if (isTTSReady && textToSpeech != null) {
            // Only the current utterance is stopped; queued messages stay until the next enqueue
            // starts playback.
            isSpeaking = false;
            textToSpeech.stop();
        }
    }

    /**
     * Speaks the given text and sets a completion listener.
     */
    public void speak(String text, SpeechCompletionListener completionListener) {
        // The listener is replaced on every call, so only the latest caller is notified, including
        // for messages queued earlier.
        this.onSpeechCompletedListener = completionListener;
        if (textToSpeech == null || !isTTSReady) {
            initializeTextToSpeech();
            messageToSpeakAfterInit = text;  // Store the message to speak after initialization
        } else {
            enqueueMessage(text);
        }
    }

    /**
     * Listener interface for speech completion.
     */
    public interface SpeechCompletionListener {
        void onSpeechCompleted();
    }

    /**
     * Listener interface for initialization completion.
     */
    public interface InitializationListener {
        void onInitialized();
        void onInitializationFailed(String failureReason);
    }
}
