package oracle.adf.rc.core;

import oracle.adf.rc.adapter.RCAdapterManager;
import oracle.adf.rc.extension.ExtensionRegistry;

/**
 * One instance of the resource catalog: it owns the adapter manager and the
 * extension registry that its sessions share.
 */
public class RCInstance
{
  /** the adapters of this instance */
  private final RCAdapterManager mAdapterManager = new RCAdapterManager(this);
  /** the extensions of this instance */
  private final ExtensionRegistry mExtensionRegistry = new ExtensionRegistry();

  /**
   * Returns the adapter manager of this instance.
   */
  public RCAdapterManager getAdapterManager()
  {
    return mAdapterManager;
  }

  /**
   * Returns the extension registry of this instance.
   */
  public ExtensionRegistry getExtensionRegistry()
  {
    return mExtensionRegistry;
  }
}
