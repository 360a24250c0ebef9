/*
 * Looks up the device accounts of type "com.google": getGoogleAccounts gets the AccountManager for
 * the given context and hands it to fetchGoogleAccounts, which queries by that type.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountHelper {

	/**
	 * Returns the Google accounts registered with the device.
	 */
	public static Account[] getGoogleAccounts(Context context)
	{
		AccountManager accManager = AccountManager.get(context);
		return fetchGoogleAccounts(accManager);
	}
	
	private static Account[] fetchGoogleAccounts(AccountManager accManager)
	{
		return accManager.getAccountsByType("com.google");
	}
	
}
