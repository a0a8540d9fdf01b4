package unnamed;

public interface ResultListener
  {

  public void onShot (Shot shot);

  public void onSelected (int index);

  }
