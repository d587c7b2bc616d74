/*
 * Checks that Robolectric creates the application class named in the manifest, and that its start
 * copies the app config into the global settings: welcome time, force-upgrade and log flags, build
 * id, and two http addresses.
 */
package com.solraro.warehousechampions.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralApplicationTest {

	@Test
	public void manifestApplicationReadsAppConfig() {
		assertSame(RuntimeEnvironment.getApplication(), GeneralApplication.getInstance());
		assertEquals("2000", GlobalSettingParameter.K_WELCOME_TIME);
		assertTrue(GlobalSettingParameter.K_IFFORCE_UPGRADE);
		assertTrue(GlobalSettingParameter.K_APPCONFIG_OPENLOGFLAG);
		assertEquals("1", GlobalSettingParameter.K_APPCONFIG_BUILDID);
		assertTrue(GlobalSettingParameter.K_UPGRADE_URL.startsWith("http://"));
		assertTrue(GlobalSettingParameter.K_MYSERVICE_URL.startsWith("http://"));
	}
}
