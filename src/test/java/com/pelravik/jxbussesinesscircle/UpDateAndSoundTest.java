/*
 * Checks two device helpers. UpDate asks before downloading a new apk from an address given
 * without a scheme, then offers to install it; SoundPlayer is a shared instance with one
 * MediaPlayer at a time plus a sound pool. The update test walks both AlertDialogs through their
 * positive buttons and reads the file written to external storage. The sound test records every
 * MediaPlayer Robolectric creates, so each one can still be checked after the next replaces it.
 */
package com.pelravik.jxbussesinesscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import com.pelravik.host.ShopTest;
import com.pelravik.visitormobile.tool.SoundPlayer;
import com.valmelix.www_97pi_com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class UpDateAndSoundTest extends ShopTest {

	@Test
	public void anUpgradeAsksDownloadsAndOffersToInstall() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		new UpDate(screen, "www.updates.example/appserver/app/files/app.apk").toUpgrade();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件有新版本可更新！为了保证您的正常使用，请点击确定更新。", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The latest dialog's message changes once the download has finished; its positive button
		// then leads to the install intent.
		waitFor(() -> "下载完成。点击安装".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		File apk = new File(Environment.getExternalStorageDirectory() + "/", "update.apk");
		assertEquals("stand-in apk, version 1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = started(null);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getCanonicalFile(), new File(install.getData().getPath()).getCanonicalFile());
	}

	@Test
	public void oneMusicPlayerLoopingOrOnceAndASoundPool() {
		Context context = RuntimeEnvironment.getApplication();
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Registered before getInstance, so every player the SoundPlayer creates is added to
		// players in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Robolectric's MediaPlayer shadow needs media info for a data source before that source
		// can be prepared. Here pic0's resource URI gets a duration of 1000 ms and no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.drawable.pic0),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		SoundPlayer sound = SoundPlayer.getInstance(context);
		sound.startPlayer(R.drawable.pic0, true);
		assertTrue(players.get(0).isLooping());
		assertTrue(players.get(0).isPlaying());
		// Starting again must release the first player, which reaches the END state, and play
		// through a second player that does not loop.
		sound.startPlayer(R.drawable.pic0, false);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertFalse(players.get(1).isLooping());
		sound.pausePlayer();
		assertFalse(players.get(1).isPlaying());
		sound.stopPlayer();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());

		sound.initSounds();
		sound.loadSfx(R.drawable.pic0, 1);
		// Sound id 1 was loaded above and plays; id 2 never was, and playing it is expected to
		// throw a NullPointerException.
		sound.play(1, 0);
		try {
			sound.play(2, 0);
			throw new AssertionError("a sound never loaded plays");
		} catch (NullPointerException expected) {
		}
	}
}
