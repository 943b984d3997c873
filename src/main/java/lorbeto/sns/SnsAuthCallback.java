/*
 * Callback interface through which SnsAuthSession.handleIntent reports the outcome of an
 * authorisation.
 */
package lorbeto.sns;

/**
 * Told when an SNS authorisation has come back to the screen that started it. resultCode is 0
 * when the session got a token, 1 otherwise.
 */
public interface SnsAuthCallback {
	void onAuthComplete(int snsType, Object result, int resultCode);
}
