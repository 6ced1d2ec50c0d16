/*
 * Hooks into a library activity base class and uses its view-setup callback to configure the phone
 * licensing singleton for payment licensing, with every setting read from the app's string
 * resources.
 */
package com.zenlavan.android.spelldroid;

import com.zenlavan.android.library.spelldroid.ActivityEntryPoint;
import com.zenlavan.android.phonelicensing.LicenseType;
import com.zenlavan.android.phonelicensing.PhoneLicenseManager;

public class SpellDroid extends ActivityEntryPoint {

	/**
	 * Marked final so no subclass can override it and skip this licensing setup; the resource
	 * strings are passed positionally, so their order must match configure's parameters.
	 */
	@Override
	protected final void initViews() {

		// configure the license manager with all the configuration information
		PhoneLicenseManager.getInstance().configure(
				getApplicationContext(),
				LicenseType.PHONE_PAYMENTS_ENABLED,	// see LicenseType
				getString(R.string.com_phonelicenses_licensing_system),
				getString(R.string.com_phonelicenses_auth_key),
				getString(R.string.com_phonelicenses_salt),
				getString(R.string.com_phonelicenses_public_key),
				getString(R.string.com_phonelicenses_license_file),
				getString(R.string.com_phonelicenses_application_id),
				getString(R.string.com_phonelicenses_scheme),
				getString(R.string.com_phonelicenses_host),
				getString(R.string.com_phonelicenses_port),
				getString(R.string.com_phonelicenses_joomla_path));

	}

}
