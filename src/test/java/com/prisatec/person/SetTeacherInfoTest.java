/*
 * Opens zhangwei's own profile from the head button in MainActivity and tests two paths. Saving
 * edited fields sends them to the server, rebuilds the menu's name line and survives a new
 * sign-in. The head-picture sheet has three items: preview the current picture, pick one from the
 * album and upload it, or take one with the camera after the permission is granted.
 * PhotoRequestActivity is built by hand from each started intent, and its own result or permission
 * request is answered through Robolectric's shadows.
 */
package com.prisatec.person;

import static com.prisatec.menu.WeekTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prisatec.ServerTestBase;
import com.prisatec.gpt.activity.PreviewImageActivity;
import com.prisatec.gpt.base.Client;
import com.prisatec.gpt.config.HttpConfig;
import com.prisatec.gpt_t.MainActivity;
import com.prisatec.gpt_t.R;
import com.ralsabex.hostms.Teacher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import cn.finalteam.galleryfinal.PhotoRequestActivity;

@RunWith(RobolectricTestRunner.class)
public class SetTeacherInfoTest extends ServerTestBase {

	private static MainActivity openMyInfo() {
		MainActivity main = signIn("zhangwei", "zhangwei123");
		// Tapping the head button puts the profile screen into the content frame.
		main.findViewById(R.id.ib_left_head).performClick();
		settle(200);
		return main;
	}

	@Test
	public void savingSendsKeepsAndRebuildsMenu() {
		MainActivity main = openMyInfo();
		View info = main.findViewById(R.id.content_frame);
		assertEquals("主治医师", text(info, R.id.edt_user_post));
		((EditText) info.findViewById(R.id.edt_user_post)).setText("副主任医师");
		((EditText) info.findViewById(R.id.edt_user_job)).setText("全科医学科");
		((EditText) info.findViewById(R.id.edt_user_tel)).setText("13811112222");
		// showRight saves the form. The test waits for the "saved" toast because the save goes
		// over the network.
		info.findViewById(R.id.showRight).performClick();
		waitFor(() -> "保存信息成功!".equals(ShadowToast.getTextOfLatestToast()));
		settle(200);
		// The menu's name line reads name, a line break, then the job field just typed, which
		// shows the menu was rebuilt.
		assertEquals("张伟\n全科医学科", text(main.findViewById(R.id.menu_frame), R.id.tv_left_name));

		// Signing in again replaces the Teacher held in Client with the server's copy. The new
		// post and phone therefore prove the server stored them, and tsid shows an unedited field
		// was kept.
		signIn("zhangwei", "zhangwei123");
		Teacher kept = (Teacher) Client.getApp().getObject("teacher");
		assertEquals("副主任医师", kept.getPost1());
		assertEquals("13811112222", kept.getPhone());
		assertEquals("带教教师", kept.getTsid());
	}

	private static AlertDialog sheet(MainActivity main) {
		main.findViewById(R.id.rl_user_head).performClick();
		settle(100);
		// The head sheet is the latest dialog, and it is an AlertDialog whose list holds the three
		// choices.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void choose(AlertDialog sheet, int index) {
		ListView items = sheet.getListView();
		items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
		settle(100);
	}

	@Test
	public void headSheetPreviewsAlbumUploadsAndCameraAsksPermission() {
		MainActivity main = openMyInfo();
		nextStarted();
		choose(sheet(main), 0);
		Intent preview = nextStarted();
		assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
		// Preview opens the current picture: the image address followed by /head/t3.png.
		assertEquals(HttpConfig.IMAGE_PATH + "/head/t3.png", preview.getStringExtra("imageUrl"));

		choose(sheet(main), 1);
		Intent request = nextStarted();
		// The album choice starts PhotoRequestActivity. That activity then starts an ACTION_PICK
		// for a result, which the test answers itself.
		PhotoRequestActivity picker = Robolectric.buildActivity(PhotoRequestActivity.class, request).setup().get();
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Registers a three-byte stream under the picked content address, so reading the photo
		// yields data to upload.
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Teacher teacher = (Teacher) Client.getApp().getObject("teacher");
		// The Teacher object held in Client is updated in place. After the upload its headicon
		// reads /head/t3- followed by digits and .jpg.
		waitFor(() -> teacher.getHeadicon().matches("/head/t3-\\d+\\.jpg"));

		choose(sheet(main), 2);
		request = nextStarted();
		picker = Robolectric.buildActivity(PhotoRequestActivity.class, request).setup().get();
		// Without the camera permission, the camera choice first asks for CAMERA and starts no
		// capture.
		assertTrue(shadowOf(picker).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CAMERA));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		picker.onRequestPermissionsResult(4, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// Answering the permission starts PhotoRequestActivity again. This time it starts the
		// capture intent for a result.
		request = nextStarted();
		picker = Robolectric.buildActivity(PhotoRequestActivity.class, request).setup().get();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
	}
}
