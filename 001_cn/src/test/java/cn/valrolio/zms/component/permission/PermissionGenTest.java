/*
 * Checks that PermissionGen delivers the system's answer to the Screen method annotated with the
 * matching request code. A denial reaches the private @PermissionFail method, and the method for
 * code 7 is never called. Once the permission is granted, a new request calls the success method
 * straight away.
 */
package cn.valrolio.zms.component.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's answer reaches the screen's method annotated with the same request code. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGenTest {

	/**
	 * Methods for two request codes are present, so the test can show that only code 100's methods
	 * run.
	 */
	public static class Screen extends Activity {
		final List<String> calls = new ArrayList<String>();

		@PermissionSuccess(requestCode = 100)
		public void granted() {
			calls.add("granted");
		}

		@PermissionFail(requestCode = 100)
		private void denied() {
			calls.add("denied");
		}

		@PermissionSuccess(requestCode = 7)
		public void other() {
			calls.add("other");
		}
	}

	private void request(Screen screen) {
		PermissionGen.with(screen).addRequestCode(100).permissions(Manifest.permission.CAMERA).request();
		// Idles so the posted fragment work and the permission request actually run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void answerReachesTheAnnotatedMethod() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		request(screen);
		// The request is made through a fragment tagged "PermissionGen". The denial is fed to that
		// fragment, as the system would do.
		Fragment asker = screen.getFragmentManager().findFragmentByTag("PermissionGen");
		asker.onRequestPermissionsResult(100, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("[denied]", screen.calls.toString());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		request(screen);
		assertEquals("already granted: no question asked", "[denied, granted]", screen.calls.toString());
	}
}
