/*
 * Labels objects with a type name, an optional description and a numeric id taken from a counter
 * shared by the whole class.
 */
package transport.core;

import app.util.CommonUtils;

import java.util.concurrent.atomic.AtomicLong;

/** Identifies an object by its type name, an optional description and a unique id. */
public final class Identity {
    /**
     * Shared by every create call; incrementAndGet makes the first id 1 and gives distinct ids
     * even across threads.
     */
    public static final AtomicLong NEXT_ID = new AtomicLong();

    public final String typeName;
    public final String description;
    public final long id;

    public Identity(String typeName, String description, long id) {
        CommonUtils.checkNotNull(typeName, "typeName");
        CommonUtils.checkArgumentMessage("empty type", !typeName.isEmpty());

        this.typeName = typeName;
        this.description = description;
        this.id = id;
    }

    public static Identity create(Class<?> type, String description) {
        String typeName = type.getSimpleName();
        if (typeName.isEmpty()) {
            // Anonymous classes have no simple name; use the name without the package prefix.
            typeName = type.getName();
            // For an anonymous class named com.a.Outer$1, cutting the package name plus its dot
            // (length + 1) leaves Outer$1.
            String pkgPrefix = type.getPackage().getName();
            typeName = typeName.substring(pkgPrefix.length() + 1);
        }
        return new Identity(typeName, description, NEXT_ID.incrementAndGet());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Example output: Foo<7>: (worker), or just Foo<7> when the description is null.
        sb.append(typeName + "<" + this.id + ">");
        if (this.description != null) {
            sb.append(": (");
            sb.append(description);
            sb.append(')');
        }
        return sb.toString();
    }
}
