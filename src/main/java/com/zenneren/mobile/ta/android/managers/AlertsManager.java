package com.zenneren.mobile.ta.android.managers;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;

import java.util.LinkedList;

/**
 * Plays audio alerts: mp3 files from the app's assets, queued and played one after another
 * (a prompt then a beep, for example). stopAndClearPlayer stops the current clip and drops the queue.
 */
public class AlertsManager
{
    private static AlertsManager instance = null;
    private final LinkedList<Mp3> queue = new LinkedList<>();
    private MediaPlayer player;

    public static AlertsManager getInstance()
    {
        if (instance == null)
        {
            synchronized (AlertsManager.class)
            {
                if (instance == null)
                {
                    instance = new AlertsManager();
                }
            }
        }
        return instance;
    }

    // Queues the clip; it starts at once when nothing is playing.
    public synchronized void processMp3(Mp3 mp3)
    {
        if (mp3 == null || mp3.getFileName() == null)
        {
            return;
        }
        queue.add(mp3);
        if (player == null)
        {
            playNext();
        }
    }

    public synchronized void stopAndClearPlayer()
    {
        queue.clear();
        releasePlayer();
    }

    private synchronized void playNext()
    {
        releasePlayer();
        Mp3 next = queue.poll();
        if (next == null)
        {
            return;
        }
        try
        {
            AssetFileDescriptor afd = TAContext.getAppContext().getAssets().openFd(next.getFileName());
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setOnCompletionListener(mp -> onFinished(mp));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Logger.e("AlertsManager", "cannot play " + next.getFileName() + ": " + what + "/" + extra);
                onFinished(mp);
                return true;
            });
            player = mediaPlayer;
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (Exception e)
        {
            // A missing or unreadable file is skipped and the queue goes on.
            Logger.e("AlertsManager", "cannot play " + next.getFileName() + ": " + e);
            releasePlayer();
            playNext();
        }
    }

    // Only the current player moves the queue on; a player already stopped is ignored.
    private synchronized void onFinished(MediaPlayer mp)
    {
        if (mp == player)
        {
            playNext();
        }
    }

    private void releasePlayer()
    {
        if (player != null)
        {
            MediaPlayer old = player;
            player = null;
            try
            {
                old.stop();
            }
            catch (IllegalStateException ignored)
            {
            }
            old.release();
        }
    }
}
