// Stand-in for StringFog's xor StringFogImpl with the (String, String) methods that
// billing/quick/StringFogUtil calls (the served 5.0.0 jar has only byte[] forms). It decodes
// nothing: decrypt and encrypt return their argument unchanged, and nothing overflows.
package com.github.megatronking.stringfog.xor;

public final class StringFogImpl {

    public String encrypt(String data, String key) {
        return data;
    }

    public String decrypt(String data, String key) {
        return data;
    }

    public boolean overflow(String data, String key) {
        return false;
    }
}
