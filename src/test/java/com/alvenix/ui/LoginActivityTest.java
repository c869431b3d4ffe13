/*
 * Walks the SMS login flow from the main screen's drawer to LoginActivity and back. A short phone
 * number is rejected locally, while a valid one makes the test server issue a code. A wrong code
 * leaves the screen open with the busy view hidden, and the server's real code finishes it. The
 * test then checks the stored user id and token, and the name shown after the main screen resumes.
 * It also checks that the collect link now opens ColectActivity instead of login, and that logout
 * restores the logged-out layout.
 */
package com.alvenix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvenix.utils.SPUtils;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestCase {

	@Test
	public void logsInFromTheDrawerWithTheSmsCodeAndLogsOut() throws Exception {
		token();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		activity.findViewById(R.id.main_collect_tv).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// One second on the main looper lets the dialog shown at start appear before its OK button
		// is pressed.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowDialog.getLatestDialog().findViewById(R.id.process_ok_button).performClick();

		EditText phone = login.findViewById(R.id.phonenumber_edittext);
		EditText code = login.findViewById(R.id.sms_edittext);
		Button getCode = login.findViewById(R.id.get_sms_code_button);
		// Ten digits fail the phone check before any request; the eleven-digit number below
		// passes.
		phone.setText("1380013800");
		getCode.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		phone.setText("13800138000");
		getCode.performClick();
		waitFor(() -> server.smsCode("13800138000") != null);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The code button must still be disabled one looper second after the code was sent.
		assertFalse(getCode.isEnabled());
		// the server, which alone knows the code, refuses another; the screen stops waiting
		code.setText("000000".equals(server.smsCode("13800138000")) ? "111111" : "000000");
		login.findViewById(R.id.login_button).performClick();
		final View busy = login.findViewById(R.id.logining_imageview);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, busy.getVisibility());
		assertFalse(login.isFinishing());

		// the code that the phone received
		code.setText(server.smsCode("13800138000"));
		login.findViewById(R.id.login_button).performClick();
		// The busy view shows as soon as the login is sent, before the finish is awaited.
		assertEquals(View.VISIBLE, busy.getVisibility());
		waitFor(login::isFinishing);

		// 1001 is the id the server gives this new phone user, and the stored token maps back to
		// that phone.
		assertEquals(1001, SPUtils.get(app, "userID", -1));
		assertEquals("13800138000", server.userOf((String) SPUtils.get(app, "Token", "")).phone);
		// The name and the collect link are checked only after the main activity passes through
		// pause and resume.
		main.pause().resume();
		TextView name = activity.findViewById(R.id.loginLayout).findViewById(R.id.nameTextView);
		assertEquals("王先生", name.getText().toString());
		activity.findViewById(R.id.main_collect_tv).performClick();
		assertEquals(ColectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Button loginButton = activity.findViewById(R.id.loginButton);
		assertEquals("退出登录", loginButton.getText().toString());
		// Logging out shows noLoginLayout again and relabels the same button.
		loginButton.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noLoginLayout).getVisibility());
		assertEquals("加入会员", loginButton.getText().toString());
	}
}
