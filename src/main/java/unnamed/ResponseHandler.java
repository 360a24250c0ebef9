/*
 * Callbacks for a request task: onStart, parseResponse from reply text to a ResultCode, and
 * onResult.
 */
package unnamed;

public interface ResponseHandler {
	void onResult(ResultCode resultCode);
	ResultCode parseResponse(String response);
	void onStart(int code);
}
