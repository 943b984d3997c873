/*
 * Robolectric tests of the money screens, run against a live backend: each logs in (a seeded
 * account or a freshly registered one), opens the main tabs, taps a row of the profile tab and
 * brings up the started screen through Host. Month lists are checked by stepping the month control
 * and waiting until the rows and totals agree. The withdrawal flow checks refused amounts, the
 * success toast, the balance change on two screens and the new record. Helpers at the end share
 * the login-and-open path and parse the balance line.
 */
package com.melleno.lorbeto.android;

import static com.melleno.lorbeto.android.ProfileJobsTest.contents;
import static com.melleno.lorbeto.android.ProfileJobsTest.profile;
import static com.melleno.lorbeto.android.ProfileJobsTest.rows;
import static com.melleno.lorbeto.android.ProfileJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Money jobs: earnings and withdrawal records by month, and withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
	/**
	 * Four-digit year, then 年, two-digit month, then 月, as the month label shows it.
	 */
	static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("yyyy年MM月");

	// ---- earnings by month

	@Test
	public void earningsByMonthListDaysAndTheirTotal() {
		DyUserEarnActivity e = openFromProfile("demo", R.id.earn_content);
		YearMonth now = YearMonth.now();
		assertEquals(now.format(LABEL), text(e, R.id.dy_queryTime));
		assertMonthOfEarnings(e, now);
		// Left steps back one month and right steps forward; each step reloads the list.
		e.findViewById(R.id.dy_dataquery_left).performClick();
		assertEquals(now.minusMonths(1).format(LABEL), text(e, R.id.dy_queryTime));
		assertMonthOfEarnings(e, now.minusMonths(1));
		e.findViewById(R.id.dy_dataquery_right).performClick();
		assertMonthOfEarnings(e, now);
		// forward stops at this month
		e.findViewById(R.id.dy_dataquery_right).performClick();
		assertEquals(now.format(LABEL), text(e, R.id.dy_queryTime));
	}

	/** Every row is a day of that month, and the total line is the sum of the rows' earnings. */
	static void assertMonthOfEarnings(Activity e, YearMonth month) {
		// Holds the last rows and total seen, so a timeout reports what the screen showed.
		String[] seen = new String[1];
		assertTrue(seen[0], Host.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			List<View> rows = rows(e);
			BigDecimal sum = BigDecimal.ZERO;
			// month.toString() is yyyy-MM, so a row from another month means the reload has not
			// finished and the round returns false.
			for (String day : contents(rows, R.id.text_starttime))
				if (!day.startsWith(month.toString()))
					return false;
			for (String earning : contents(rows, R.id.dy_earn_dayaccount))
				sum = sum.add(new BigDecimal(earning.substring(1)));
			seen[0] = contents(rows, R.id.text_starttime) + " " + text(e, R.id.dy_earn_querycount);
			// setScale(2) gives the two decimals the screen shows: rows 1.5 and 2.25 sum to 3.75,
			// expected "收入￥3.75". Empty rows never pass, so a blank month cannot match with 0.00.
			return !rows.isEmpty() && text(e, R.id.dy_earn_querycount).equals("收入￥" + sum.setScale(2));
		}));
	}

	// ---- withdrawal records by month

	@Test
	public void withdrawalRecordsShowDateAmountFeeAndState() throws Exception {
		DyUserPayActivity pay = openFromProfile("demo", R.id.pay_content);
		// demo's seeded withdrawal (the oldest), applied 3 days before the server started, was paid
		JSONArray all = Host.api("convert", 2, "{}").getJSONObject("result").getJSONArray("listData");
		LocalDate applied = Instant.ofEpochMilli(all.getJSONObject(all.length() - 1).getLong("applyDate"))
				.atZone(ZoneId.systemDefault()).toLocalDate();
		// Only one step back is taken, so the seeded record must fall in this month or the
		// previous one.
		if (!YearMonth.from(applied).equals(YearMonth.now()))
			pay.findViewById(R.id.dy_dataquery_left).performClick();
		assertTrue(Host.waitFor(() -> contents(rows(pay), R.id.text_state).contains("已发放")));
		// The first row with that state is the one checked.
		View row = rows(pay).get(contents(rows(pay), R.id.text_state).indexOf("已发放"));
		assertEquals(applied.toString(), text(row, R.id.text_applyTime));
		assertEquals("￥100.00", text(row, R.id.text_applyMoney));
		assertEquals("0.00", text(row, R.id.text_deductFee));
	}

	// ---- withdraw

	@Test
	public void withdrawChecksTheAmountAppliesItAndUpdatesTheBalance() {
		Host.login("demo", "123456");
		DrMyProfileActivity p = profile(Host.launch(YAMainActivity.class, new Intent()));
		p.findViewById(R.id.dy_canconvert).performClick();
		DyWithDrawActivity w = Host.next();
		// Waiting until the account number appears shows the account data has loaded.
		assertTrue(Host.waitFor(() -> "demo@alipay.example".equals(text(w, R.id.accountNum_textView))));
		assertEquals("支付宝账户:", text(w, R.id.accuntTypeChange_textView));
		assertEquals("13800138000", text(w, R.id.phoneNum_textView));
		assertEquals(View.VISIBLE, w.findViewById(R.id.group_setaccountinfo).getVisibility());
		double[] before = balance(text(w, R.id.textview_mymoney));
		View submit = w.findViewById(R.id.navagation_view_right);
		TextView amount = w.findViewById(R.id.mange_drawmoney_count);
		int red = w.getResources().getColor(R.color.red);

		// refused on the screen: not a number (as empty), under 50, not a multiple of 50
		int toasts = ShadowToast.shownToastCount();
		for (String bad : new String[] { "abc", "30", "75" }) {
			amount.setText(bad);
			assertEquals(bad, red, ((TextView) w.findViewById(R.id.textview_err2)).getCurrentTextColor());
			submit.performClick();
		}
		// Gives any request sent by mistake time to answer before the count is compared.
		Host.settle(300);
		assertEquals(toasts, ShadowToast.shownToastCount());

		amount.setText("50");
		assertTrue(red != ((TextView) w.findViewById(R.id.textview_err2)).getCurrentTextColor());
		assertTrue(red != ((TextView) w.findViewById(R.id.textview_err1)).getCurrentTextColor());
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();
		assertTrue(Host.waitFor(() -> "提现申请已提交，金额 50.00 元".equals(ShadowToast.getTextOfLatestToast())));
		// Both figures must drop by exactly the 50 withdrawn, to within 0.001.
		assertArrayEquals(new double[] { before[0] - 50, before[1] - 50 }, balance(text(w, R.id.textview_mymoney)), 0.001);
		// The profile tab shows the same figures with one decimal, e.g. 150.00 becomes "150.0".
		assertEquals(String.format("余额:￥%.1f 可提取:￥%.1f", before[0] - 50, before[1] - 50), text(p, R.id.dy_info_account_count));

		// over the balance: the server refuses
		amount.setText("100000");
		submit.performClick();
		assertTrue(Host.waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast())));

		// the link opens the payout account form
		w.findViewById(R.id.textview_modify).performClick();
		// nextStarted takes the request off the queue without launching the form.
		assertEquals(DyUserAccount.class.getName(), Host.nextStarted().getComponent().getClassName());

		// the record is in this month's list
		p.findViewById(R.id.pay_content).performClick();
		DyUserPayActivity pay = Host.next();
		assertTrue(Host.waitFor(() -> contents(rows(pay), R.id.text_state).contains("审核中")));
		// Row 0 is checked, so the new record must be listed first.
		View row = rows(pay).get(0);
		assertEquals("审核中", text(row, R.id.text_state));
		assertEquals("￥50.00", text(row, R.id.text_applyMoney));
		assertEquals(LocalDate.now().toString(), text(row, R.id.text_applyTime));
	}

	/**
	 * Covers two users who cannot withdraw, then checks the screen stops listening to the user
	 * manager once destroyed.
	 */
	@Test
	public void withdrawNeedsFiftyWithdrawableAndAnAccount() {
		// a new user has nothing to withdraw: the rule line turns red and nothing else shows
		DyWithDrawActivity w = openFromProfile(null, R.id.dy_canconvert);
		// A fixed wait, since the screen has to load and change nothing more before the GONE
		// checks mean anything.
		Host.settle(500);
		assertEquals(w.getResources().getColor(R.color.red), ((TextView) w.findViewById(R.id.textview_err1)).getCurrentTextColor());
		for (int id : new int[] { R.id.group_draw, R.id.navagation_view_right, R.id.group_setaccountinfo, R.id.group_notsetaccountinfo })
			assertEquals(View.GONE, w.findViewById(id).getVisibility());

		// lily can withdraw 50 but has no payout account: the prompt opens the account form
		DyWithDrawActivity lily = openFromProfile("lily", R.id.dy_canconvert);
		assertTrue(Host.waitFor(() -> lily.findViewById(R.id.group_notsetaccountinfo).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, lily.findViewById(R.id.group_draw).getVisibility());
		lily.findViewById(R.id.button_setAccountInfo).performClick();
		assertEquals(DyUserAccount.class.getName(), Host.nextStarted().getComponent().getClassName());

		// Back closes the screen: once destroyed, the user manager no longer holds it
		lily.findViewById(R.id.navagation_view_left).performClick();
		// Finishing only marks the activity; the controller drives the rest of the lifecycle
		// below.
		assertTrue(lily.isFinishing());
		Host.controller(lily).pause().stop().destroy();
		// The user manager's private listener list must no longer hold the destroyed screen.
		assertFalse(((List<?>) ReflectionHelpers.getField(ProfileJobsTest.app().getUserManager(), "listeners")).contains(lily));
	}

	// ---- helpers

	/** Logs in (a new user when name is null), opens the profile tab and taps one of its rows. */
	static <T extends Activity> T openFromProfile(String name, int row) {
		// Host.newUser leaves the new user logged in, like login does.
		if (name == null)
			Host.newUser();
		else
			Host.login(name, "123456");
		profile(Host.launch(YAMainActivity.class, new Intent())).findViewById(row).performClick();
		// The tapped row's start request is turned into a running activity of the caller's
		// expected type.
		return Host.next();
	}

	/** {balance, withdrawable} from the line "账户余额:￥r.rr　可兑换:￥d.dd". */
	static double[] balance(String line) {
		Matcher m = Pattern.compile("账户余额:￥(\\d+\\.\\d\\d)　可兑换:￥(\\d+\\.\\d\\d)").matcher(line);
		assertTrue(line, m.matches());
		return new double[] { Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)) };
	}
}
