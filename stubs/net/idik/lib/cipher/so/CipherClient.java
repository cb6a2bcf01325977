/*
 * Stand-in for the build-generated CipherClient of the cipher.so Gradle plug-in, which keeps the
 * app's key strings out of its Java sources. These are this build's own opaque key strings; the
 * encoded ads-config address comes from the system property "cipherclient.adtype" and is empty
 * when that property is not set.
 */
package net.idik.lib.cipher.so;

public final class CipherClient {

    private CipherClient() {
    }

    public static String salfkd() {
        return "7fa49ba2840b2c146938f0dc";
    }

    public static String usefsn() {
        return "d9ca051f32e9d00aa2e6d103";
    }

    public static String pasfbj() {
        return "66047f4476f6a8d7a826df95";
    }

    public static String adtype() {
        return System.getProperty("cipherclient.adtype", "");
    }
}
