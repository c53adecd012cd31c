/*
 * Asks for runtime permissions through a builder: with, addRequestCode and permissions fill in the
 * request, and request sends it. request checks each permission and asks the system only for those
 * not yet granted. If none are missing, or the device is below Android M, success is delivered at
 * once. Otherwise a headless ResultFragment is added to the activity; it asks in its onCreate,
 * then removes itself and delivers the answer. deliver scans the target's declared methods and
 * calls each one whose annotation code matches.
 */
package cn.valrolio.zms.component.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：PermissionGen.with(activity).addRequestCode(code).permissions(...).request()。
 * 结果交给 activity 中标了 @PermissionSuccess / @PermissionFail 且 requestCode 相同的方法。
 */
public class PermissionGen {
	private final Activity activity;
	private int requestCode;
	/**
	 * Empty by default, so calling request without permissions delivers success immediately.
	 */
	private String[] permissions = {};

	private PermissionGen(Activity activity) {
		this.activity = activity;
	}

	public static PermissionGen with(Activity activity) {
		return new PermissionGen(activity);
	}

	public PermissionGen addRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public PermissionGen permissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	/**
	 * 都已授予时直接回调成功，否则向系统申请；系统的答复由一个不显示的 Fragment 接收
	 */
	public void request() {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			// Below Android M the && stops before checkSelfPermission, so nothing is added to
			// denied and success is delivered at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			deliver(activity, requestCode, true);
			return;
		}
		Bundle args = new Bundle();
		args.putInt("requestCode", requestCode);
		args.putStringArray("permissions", denied.toArray(new String[denied.size()]));
		ResultFragment fragment = new ResultFragment();
		fragment.setArguments(args);
		activity.getFragmentManager().beginTransaction().add(fragment, "PermissionGen").commit();
	}

	static void deliver(Object target, int requestCode, boolean granted) {
		// getDeclaredMethods sees only methods declared on the target's own class, not inherited
		// ones. Every matching method is invoked, in whatever order reflection returns them.
		for (Method method : target.getClass().getDeclaredMethods()) {
			PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
			PermissionFail fail = method.getAnnotation(PermissionFail.class);
			if (granted ? success != null && success.requestCode() == requestCode
					: fail != null && fail.requestCode() == requestCode) {
				try {
					method.setAccessible(true);
					method.invoke(target);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public static class ResultFragment extends Fragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestPermissions(getArguments().getStringArray("permissions"), getArguments().getInt("requestCode"));
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// An empty result array counts as denied. Otherwise a single refusal among, say, three
			// results makes the whole request fail.
			boolean granted = grantResults.length > 0;
			for (int result : grantResults) {
				granted &= result == PackageManager.PERMISSION_GRANTED;
			}
			// The activity is taken before the removal is committed, so deliver gets the same
			// target the request was made for.
			Activity activity = getActivity();
			getFragmentManager().beginTransaction().remove(this).commit();
			deliver(activity, requestCode, granted);
		}
	}
}
