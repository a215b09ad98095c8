// Stand-in for the JPush Android SDK's UPS TokenResult: the answer to a token registration.
package cn.jpush.android.ups;

public class TokenResult {
    private final int returnCode;
    private final String token;

    public TokenResult(int returnCode, String token) {
        this.returnCode = returnCode;
        this.token = token;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getToken() {
        return token;
    }
}
