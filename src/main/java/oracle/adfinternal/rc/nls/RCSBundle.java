/*
 * Supplies the catalog's English texts as a list resource bundle: each row pairs a key with its
 * text, and titles, descriptions, tool tips and log messages are looked up by these keys. Most
 * folders have a triple of keys ending in TITLE, DESCRIPTION and TOOL_TIP. A message text may hold
 * a placeholder such as {0}, which is filled in with an argument when the message is formatted.
 */
package oracle.adfinternal.rc.nls;

import java.util.ListResourceBundle;

/**
 * The catalog's texts in English: folder titles, descriptions, tool tips and
 * log messages.
 */
public class RCSBundle extends ListResourceBundle
{
  /**
   * Each row is a two-element array whose first element is the String key and whose second is its
   * text. The trailing comma after the last row is allowed in a Java array initializer.
   */
  private static final Object[][] sContents =
  {
    { "RESOURCE_LIBRARY_TITLE", "Resource Library" },
    { "RESOURCE_LIBRARY_DESCRIPTION", "Connections, task flows, data controls and custom folders" },
    { "RESOURCE_LIBRARY_TOOL_TIP", "The resources available to this application" },
    { "RL_CONNECTIONS_TITLE", "Connections" },
    { "RL_CONNECTIONS_DESCRIPTION", "The connections of this session, by connection type" },
    { "RL_CONNECTIONS_TOOL_TIP", "Connections by type" },
    { "RL_CUSTOM_FOLDERS_TITLE", "Custom Folders" },
    { "RL_CUSTOM_FOLDERS_DESCRIPTION", "Folders registered by extensions" },
    { "RL_CUSTOM_FOLDERS_TOOL_TIP", "Folders registered by extensions" },
    { "RL_COMPONENTS_TITLE", "Components" },
    { "RL_COMPONENTS_DESCRIPTION", "Components available to this application" },
    { "RL_COMPONENTS_TOOL_TIP", "Components" },
    { "RL_TASK_FLOWS_TITLE", "Task Flows" },
    { "RL_TASK_FLOWS_DESCRIPTION", "The task flows of all ADF libraries on the classpath" },
    { "RL_TASK_FLOWS_TOOL_TIP", "All task flows" },
    { "RL_DATA_CONTROLS_TITLE", "Data Controls" },
    { "RL_DATA_CONTROLS_DESCRIPTION", "The data controls of all ADF libraries on the classpath" },
    { "RL_DATA_CONTROLS_TOOL_TIP", "All data controls" },
    { "INVALID_CLASSPATHCONTEXT_EXPIRES_PROPERTY",
      "Invalid value [{0}] of oracle.adf.rc.classpathcontext.expires; the default is used" },
    { "UNEXPECTED_ERROR", "Unexpected error" },
  };

  /**
   * ListResourceBundle reads these rows to build its key lookup table. The shared static array is
   * returned as it is, so its rows must not be changed.
   */
  protected Object[][] getContents()
  {
    return sContents;
  }
}
