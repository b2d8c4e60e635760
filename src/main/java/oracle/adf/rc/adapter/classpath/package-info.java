/**
 * Applies the Exported annotation to the whole oracle.adf.rc.adapter.classpath package.
 */
@Exported
package oracle.adf.rc.adapter.classpath;

import oracle.javatools.annotations.Exported;
