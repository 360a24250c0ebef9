/*
 * Outcomes of a request; RegistrationResponseHandler produces only SUCCESS and SERVER_ERROR.
 */
package unnamed;

public enum ResultCode {
	NO_NETWORK,
	SERVER_ERROR,
	SUCCESS,
	TASK_CANCELLED
}
