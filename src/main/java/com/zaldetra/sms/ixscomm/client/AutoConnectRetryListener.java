package com.zaldetra.sms.ixscomm.client;

/**
 * Listener for auto-connect operations.
 */
public interface AutoConnectRetryListener
{
  /**
   * Notifies the listener that a connect retry attempt is going to be made.
   *
   * @param nextRetryAttempt The number of current retry attempt.
   * @param retryAllowance   The total allowance of retry attempts.
   */
  void retryConnect(final int nextRetryAttempt, final int retryAllowance);

  /**
   * Notifies the listener that a connect retry attempt has succeeded.
   */
  void retryConnectSuccessful();

  /**
   * Notifies the listener that an auto login attempt concluded.
   *
   * @param loginSuccess True if login was successful.
   */
  void autoLoginSuccessful(final boolean loginSuccess);
}
