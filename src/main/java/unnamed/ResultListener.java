package unnamed;

public interface ResultListener
  {

  /**
   * Receives each new fix; problems arrive through onStatus instead.
   */
  public void onFix (Shot fix);

  // GpsReader: 0 no data for a while, 1 connection ended, 2 radio error;
  // LocationTracker: 0 no fix for a while, 1 out of service or failed, 3 no provider
  public void onStatus (int status);

  }
