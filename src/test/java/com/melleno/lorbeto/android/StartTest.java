package com.melleno.lorbeto.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashShowsItsButtons() {
		YASplashActivty splash = Robolectric.buildActivity(YASplashActivty.class).setup().get();
		assertNotNull(splash.findViewById(R.id.group_operitems));
		assertTrue(Host.waitFor(() -> splash.findViewById(R.id.group_operitems).getVisibility() == View.VISIBLE));
		System.out.println(Host.texts(splash.getWindow().getDecorView()));
	}

	@Test
	public void newUserThenLogin() {
		String name = Host.newUser();
		Host.login(name, "123456");
	}
}
