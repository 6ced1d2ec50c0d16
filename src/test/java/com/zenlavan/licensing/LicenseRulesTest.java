/*
 * Checks the licence rules through LicenseField and LicenseProvider on the Robolectric
 * application. One test stores a device value, then stores again with another argument. It expects
 * a value to be valid only while it is the one recorded, and null never to be valid. The other
 * test builds licence properties that name this device, wraps them in a serialized SignedObject
 * whose signature no key made, and expects every check on the LicenseInfo to fail.
 */
package com.zenlavan.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlavan.android.spelldroid.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.security.SignedObject;
import java.util.Base64;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the licence rests on: a field's validity, and a licence whose signature does not verify. */
@RunWith(RobolectricTestRunner.class)
public class LicenseRulesTest {

	@Test
	public void aFieldIsValidOnlyForTheValueRecordedForThisDevice() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		LicenseField.DEVICE_ID.store(context, "salt-1");
		final String device = LicenseField.DEVICE_ID.getValue();
		// The value read back after store is the recorded one, so it is valid; null never matches.
		assertTrue(LicenseField.DEVICE_ID.isValid(device));
		assertFalse(LicenseField.DEVICE_ID.isValid(null));
		LicenseField.DEVICE_ID.store(context, "salt-2");
		// Storing again replaces the recorded value, so the earlier one is no longer valid.
		assertFalse(LicenseField.DEVICE_ID.isValid(device));
		// a field with nothing recorded is not valid
		assertFalse(LicenseField.PHONE_NUMBER.isValid(null));
	}

	@Test
	public void aLicenceForThisDeviceWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		LicenseField.DEVICE_ID.store(context, "salt");
		final Properties licence = new Properties();
		// The device value comes from the field itself, so only the signature can make the check
		// fail.
		licence.setProperty(LicenseField.DEVICE_ID.getKey(), LicenseField.DEVICE_ID.getValue());
		licence.setProperty(LicenseField.APPLICATION_ID.getKey(), "app");
		licence.setProperty(LicenseField.USERNAME.getKey(), "bob");
		licence.setProperty(LicenseField.EXPIRY.getKey(), String.valueOf(Long.MAX_VALUE / 2000L));
		final LicenseInfo verifier = LicenseProvider.getInstance();
		// The public key is passed as its resource text in ASCII bytes, and the licence as the
		// Base64 bytes from unsigned.
		verifier.initialize(context.getString(R.string.com_phonelicenses_public_key).getBytes("ASCII"),
				unsigned(licence));
		assertFalse(verifier.isDeviceIdValid());
		assertFalse(verifier.isApplicationIdValid("app"));
		assertFalse(verifier.isNotExpired());
		// A refused licence yields an empty username rather than the "bob" it carries.
		assertEquals("", verifier.getUsername());
	}

	/** The Base64 of a SignedObject holding the properties with a signature no key made: 128 zero bytes. */
	static byte[] unsigned(final Properties properties) throws IOException {
		final ByteArrayOutputStream content = new ByteArrayOutputStream();
		// The properties are serialized on their own first, because these bytes become the content
		// field.
		final ObjectOutputStream contentOut = new ObjectOutputStream(content);
		contentOut.writeObject(properties);
		contentOut.close();
		final Unsigned object = new Unsigned();
		object.content = content.toByteArray();
		object.signature = new byte[128];
		object.thealgorithm = "SHA256withRSA";
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Swaps Unsigned's class descriptor for SignedObject's, so the stream reads back as a
		// SignedObject carrying these field values.
		final ObjectOutputStream objectOut = new ObjectOutputStream(out) {
			@Override
			protected void writeClassDescriptor(final ObjectStreamClass desc) throws IOException {
				// written as java.security.SignedObject, which has the same three fields
				super.writeClassDescriptor(desc.forClass() == Unsigned.class
						? ObjectStreamClass.lookup(SignedObject.class) : desc);
			}
		};
		objectOut.writeObject(object);
		objectOut.close();
		// Base64 of the whole object stream, which is the form initialize is given above.
		return Base64.getEncoder().encode(out.toByteArray());
	}

	/** The fields of java.security.SignedObject. */
	static final class Unsigned implements Serializable {
		private static final long serialVersionUID = 720502720485447167L;
		/**
		 * Field names and types must match SignedObject's, because the values written are read
		 * back by name under its descriptor.
		 */
		byte[] content;
		byte[] signature;
		String thealgorithm;
	}
}
