/*
 * Loads encrypted remote-control definitions from app assets or from a favourites folder in
 * internal storage, decrypts them through Encryptor and parses them as JSON. It also turns a
 * space-separated hex signal into a comma-separated decimal list. Failures are printed and end as
 * a null result rather than an exception, except in decryptHexString, which throws and uses its
 * own static key instead of Encryptor's.
 */
package com.eldevio.universaltv.remotecontrol;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteCodeLoader {
	
	// 16-byte AES key (placeholder)
	private static final byte[] aesKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	public static boolean ready = false;
	public static Boolean readyFlag = false;
	
	public static String decryptHexString(String cryptic) throws InvalidKeyException, NoSuchAlgorithmException, 
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Each pair of hex characters becomes one byte, so "0aff" yields {10, -1}; an odd trailing
		// character is dropped by the integer division.
		byte[] encrypted = new byte[cryptic.length() / 2];
		
		for (int i = 0; i < cryptic.length() / 2; i++) {
			encrypted[i] = Integer.valueOf(cryptic.substring(i * 2, (i * 2) + 2), 16).byteValue();
		}
		
		SecretKeySpec secret = new SecretKeySpec(aesKey, "AES");
		Cipher cipher;
		cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		byte[] decrypted = cipher.doFinal(encrypted);
		return new String(decrypted);
	}
	
	public static JSONArray loadRemotesFromAssets(Context context, String file, String flavour) {
		String content = "";
		JSONArray remotes = null;
		try {
			byte[] encrypted = null;
			try {
				InputStream is = context.getAssets().open(flavour + file);
				int size = is.available();
				encrypted = new byte[size];
				is.read(encrypted);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the asset could not be opened, encrypted stays null and decryption yields null,
			// so the String constructor throws into the generic catch and the method returns null.
			byte[] decrypted = Encryptor.decrypt(encrypted);
			content = new String(decrypted, "UTF-8");
			JSONObject jsonData = new JSONObject(content);
			remotes = jsonData.getJSONArray("remotes");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return remotes;
	}

    public static JSONObject loadFavouriteRemote(Context context, String file) {
        ContextWrapper cw = new ContextWrapper(context);
        String directory = cw.getFilesDir().getAbsolutePath() + "/Favourites/NewRemote/";

        File remotesDir = new File(directory);
        if (!remotesDir.exists()) {
            remotesDir.mkdir();
        }

        File favFile = new File(directory + file);
        // A missing file returns null straight away; a file that fails to read, decrypt or parse
        // also returns null through the catches.
        if (favFile.exists()) {
            try {
                InputStream is = new FileInputStream(favFile);
                int size = is.available();
                byte[] encrypted = new byte[size];
                is.read(encrypted);
                is.close();

                byte[] decrypted = Encryptor.decrypt(encrypted);
                String content = new String(decrypted, "UTF-8");
                return new JSONObject(content);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
	
	public static String convertRawSignal(String signal) {
		// Words are hex and split on single spaces; at least two are required, word 1 feeds the
		// frequency term, words 2 and 3 are skipped, and words from index 4 on are copied.
		String[] codes = signal.split(" ");
		StringBuilder converted = new StringBuilder();
		// For a word 1 of "006D", 109 * 0.241246 = 26.2958, and 1000000 / 26.2958 truncates to
		// 38028, written as "38028,".
		String irPlayCode = Integer.valueOf((int) ((1000000) / (Integer.parseInt(codes[1], 16) * 0.241246))).toString() + ",";
		converted.append(irPlayCode);
		
		for (int i = 4; i < codes.length; i++) {
			// Each later word becomes its decimal value plus a comma, so "0015 0040" appends
			// "21,64,"; the result always ends with a comma.
			String code = String.valueOf(Integer.parseInt(codes[i], 16)) + ",";
			converted.append(code);
		}
		return converted.toString();
	}

}
