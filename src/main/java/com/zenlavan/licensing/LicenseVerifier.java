package com.zenlavan.licensing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignedObject;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

/**
 * <p>
 * The LicenseVerifier is a singleton that loads the signed license once and
 * verifies its signature in calls to the methods.
 * </p>
 * 
 */
enum LicenseVerifier implements LicenseInfo {
	/**
	 * The signleton instance
	 */
	INSTANCE;

	/**
	 * Data loaded from the license file stored as properties
	 */
	private Properties properties = null;

	/**
	 * The publicKey used to verify the signature of the license file
	 */
	private PublicKey publicKey = null;

	/**
	 * The Signed Object instance holder
	 */
	private SignedObject so = null;

	/**
	 * Verifies the signature of the signed object with the public key
	 * 
	 * @return true if the signature is valid
	 */
	private boolean verifySignature() {
		boolean returnValue = false;
		try {
			// Signature engine used for the verification
			Signature sig = Signature.getInstance("SHA256withRSA", "BC");
			returnValue = so.verify(this.publicKey, sig);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	@Override
	public final void initialize(final byte[] base64PublicKey,
			final byte[] base64SignedObject) {
		/*
		 * Initializes the signature verification by loading the public key and
		 * reading the signed object, and keeps its properties.
		 */
		if (base64PublicKey == null || base64PublicKey.length == 0) {
			throw new IllegalArgumentException(
					"base64PublicKey has no bytes");
		}

		if (base64SignedObject == null || base64SignedObject.length == 0) {
			System.err
					.print("base64SignedObject has no bytes");
		} else {
			try {
				// convert publickey from its X.509 encoding
				try {
					// Decode the base64_key as a byte array
					byte[] decodedKey = Base64Codec.decode(base64PublicKey);
					X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
							decodedKey);
					KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
					this.publicKey = keyFactory
							.generatePublic(x509EncodedKeySpec);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchProviderException e) {
					e.printStackTrace();
				} catch (InvalidKeySpecException e) {
					e.printStackTrace();
				}

			} catch (IOException e) {
				e.printStackTrace();
				throw new IllegalStateException("unable to decode public key");
			}

			ObjectInputStream ois = null;
			try {
				// Decode base64SignedObject as byte array
				byte[] decodedObject = Base64Codec.decode(base64SignedObject);
				ois = new ObjectInputStream(new ByteArrayInputStream(
						decodedObject)) {
					@Override
					protected Class<?> resolveClass(final ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						String name = desc.getName();
						if (!SignedObject.class.getName().equals(name)
								&& !"[B".equals(name)) {
							throw new InvalidClassException(name,
									"unexpected class in license");
						}
						return super.resolveClass(desc);
					}
				};
				this.so = (SignedObject) ois.readObject();
				ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			// Let's keep the signed properties once the signature is verified
			try {
				if (this.so != null && this.publicKey != null
						&& verifySignature()) {
					this.properties = (Properties) this.so.getObject();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean isApplicationIdValid(final String myApplicationId) {
		boolean returnValue = false;

		if (this.properties == null) {
			/* Base state, not even a properties object exists */
			returnValue = false;
		} else {

			if (myApplicationId == null) {
				returnValue = false;
			} else {

				if (verifySignature()) {
					// We have a valid signature
					try {
						returnValue = this.properties.getProperty(
								LicenseField.APPLICATION_ID.getKey()).equals(
								myApplicationId);
					} catch (Exception e) {
						returnValue = false;
					}
				}
			}
		}

		return returnValue;

	}

	@Override
	public final boolean isAndroidBootIdValid() {
		boolean returnValue = false;

		if (this.properties == null) {
			/* Base state, not even a properties object exists */
			returnValue = false;
		} else {
			if (verifySignature()) {
				// We have a valid signature
				try {
					returnValue = LicenseField.ANDROID_BOOT_ID
							.isValid(this.properties
									.getProperty(LicenseField.ANDROID_BOOT_ID
											.getKey()));
				} catch (Exception e) {
					returnValue = false;
				}
			}
		}
		return returnValue;

	}

	@Override
	public final boolean isDeviceIdValid() {
		boolean returnValue = false;

		if (this.properties == null) {
			/* Base state, not even a properties object exists */
			returnValue = false;
		} else {

			if (verifySignature()) {
				// We have a valid signature
				try {
					returnValue = LicenseField.DEVICE_ID.isValid(this.properties
							.getProperty(LicenseField.DEVICE_ID.getKey()));
				} catch (Exception e) {
					returnValue = false;
				}
			}
		}
		return returnValue;

	}

	@Override
	public final boolean isNotExpired() {
		boolean returnValue = false;
		if (this.properties == null) {
			/* Base state, not even a properties object exists */
			returnValue = false;
		} else {
			if (verifySignature()) {
				// We have a valid signature
				Date currentUTCDate = Calendar.getInstance(
						TimeZone.getTimeZone("UTC")).getTime();
				Date expiry;
				try {
					// The expiry is stored in seconds
					expiry = new Date(Long.valueOf(this.properties
							.getProperty(LicenseField.EXPIRY.getKey())) * 1000L);
					returnValue = currentUTCDate.before(expiry);
				} catch (Exception e) {
					returnValue = false;
				}
			}

		}
		return returnValue;

	}

	@Override
	public final boolean isPhoneNumberValid() {
		boolean returnValue = false;

		if (this.properties == null) {
			/* Base state, not even a properties object exists */
			returnValue = false;
		} else {
			if (verifySignature()) {
				// We have a valid signature
				try {
					returnValue = LicenseField.PHONE_NUMBER
							.isValid(this.properties
									.getProperty(LicenseField.PHONE_NUMBER
											.getKey()));
				} catch (Exception e) {
					returnValue = false;
				}
			}
		}
		return returnValue;
	}

	@Override
	public final String getTimestamp() {

		String returnValue = "";

		if (this.properties == null) {
			/* Base state, not even a properties object exists */
			returnValue = "";
		} else {
			if (verifySignature()) {
				// We have a valid signature
				returnValue = this.properties.getProperty(LicenseField.TIMESTAMP.getKey());
				// If it is not defined
				if (returnValue == null) {
					returnValue = "N/A";
				}
			}
		}
		return returnValue;
	}

	@Override
	public final String getLicensingSystem() {

		String returnValue = "";

		if (this.properties == null) {
			/* Base state, not even a properties object exists */
			returnValue = "";
		} else {
			if (verifySignature()) {
				// We have a valid signature
				returnValue = this.properties
						.getProperty(LicenseField.LICENSING_SYSTEM.getKey());
			}
		}
		return returnValue;
	}

	@Override
	public final String getUsername() {

		String returnValue = "";

		if (this.properties == null) {
			/* Base state, not even a properties object exists */
			returnValue = "";
		} else {
			if (verifySignature()) {
				// We have a valid signature
				returnValue = this.properties
						.getProperty(LicenseField.USERNAME.getKey());
			}
		}
		return returnValue;
	}

	@Override
	public final long getExpiryMillis() {
		return Long.valueOf(properties.getProperty(LicenseField.EXPIRY
				.getKey())) * 1000L;
	}
}
