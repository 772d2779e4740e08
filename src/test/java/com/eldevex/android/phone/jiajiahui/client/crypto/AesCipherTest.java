/*
 * Pins AesCipher to fixed Base64 ciphertexts. Encrypting the same text with the same key string
 * must give exactly the stored output each time, and decrypting that output with the same key must
 * give the text back.
 */
package com.eldevex.android.phone.jiajiahui.client.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AesCipherTest {
	private static final String PARAMS = "<Parameters><Timestamp>0</Timestamp></Parameters>";
	private static final String PARAMS_CIPHER = "2RmOtyP86P2EFEa2v7g/DUpdtZDEAYkfFsa6tYdTi7kXGxScM/lecW5S8kVjOTSHXh71uQ1/eg5J5SopmOkKog==";

	@Test
	public void encryptsKnownVectorAndBack() {
		assertEquals(PARAMS_CIPHER, AesCipher.encrypt(PARAMS, "CLIENT_KEY_PLACEHOLDER"));
		assertEquals(PARAMS, AesCipher.decrypt(PARAMS_CIPHER, "CLIENT_KEY_PLACEHOLDER"));
		String reply = "<Response><RetCode>0</RetCode><RetMsg>OK</RetMsg><RetData></RetData></Response>";
		assertEquals("NQsbEwAXDLum2KJrMrpn3g6qoRDtWkQdmKixOTbk95fdhKHOVv14MmZKYAZmV3grWA1P1A94DEMjJq0eAcVt8IiZPsxTzSSw3aCEvFWdfqY=",
				AesCipher.encrypt(reply, "SERVER_KEY_PLACEHOLDER"));
	}

	@Test
	public void wrongKeyGivesNullAndEmptyKeyLeavesText() {
		// With a wrong key, decrypt returns null instead of throwing. With an empty key, it
		// returns the input unchanged, so plain text passes straight through when no key is set.
		assertNull(AesCipher.decrypt(PARAMS_CIPHER, "SERVER_KEY_PLACEHOLDER"));
		assertEquals(PARAMS, AesCipher.decrypt(PARAMS, ""));
	}
}
