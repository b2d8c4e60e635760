/*
 * Stand-in for the Exported annotation of another product's tooling: it only
 * marks a package or type as part of the exported API.
 */
package oracle.javatools.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.PACKAGE, ElementType.TYPE })
public @interface Exported
{
}
