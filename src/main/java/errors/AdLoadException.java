/*
 * Ad load error made of up to five optional parts: a prefix, two AdapterInfo values, a separator
 * between them and a suffix. getMessage returns the toString text.
 */
package errors;

public class AdLoadException extends AdException {

    private static final long serialVersionUID = -9119388488683035101L;

    private String prefix;
    private AdapterInfo firstAdapter;
    private String separator;
    private AdapterInfo secondAdapter;
    private String suffix;

    /**
     * Puts each non-null part on its own line with a trailing newline, so an exception with every
     * part null prints as an empty string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (prefix != null) {
            sb.append(prefix).append("\n");
        }
        if (firstAdapter != null) {
            // firstAdapter is dropped only when separator and secondAdapter are both set, and the
            // two adapters differ in name but match in major and minor version. In that case only
            // secondAdapter is printed.
            if (separator == null || secondAdapter == null || firstAdapter.getName().equals(secondAdapter.getName()) || firstAdapter.getMajorVersion() != secondAdapter.getMajorVersion() || firstAdapter.getMinorVersion() != secondAdapter.getMinorVersion()) {
                sb.append(firstAdapter.toString()).append("\n");
            }
        }
        if (separator != null) {
            sb.append(separator).append("\n");
        }
        if (secondAdapter != null) {
            sb.append(secondAdapter.toString()).append("\n");
        }
        if (suffix != null) {
            sb.append(suffix).append("\n");
        }
        return sb.toString();
    }

    protected AdLoadException(String prefix, AdapterInfo firstAdapter, String separator, AdapterInfo secondAdapter, String suffix) {
        this(prefix, firstAdapter, separator, secondAdapter, suffix, null);
    }


    protected AdLoadException(String prefix, AdapterInfo firstAdapter, String separator, AdapterInfo secondAdapter, String suffix, Throwable cause) {
        // The super message joins prefix, separator and secondAdapter with "; ", and null parts
        // appear as "null". getMessage never returns this text because it is overridden below.
        super(prefix + "; " + separator + "; " + secondAdapter, cause);
        this.prefix = prefix;
        this.firstAdapter = firstAdapter;
        this.separator = separator;
        this.secondAdapter = secondAdapter;
        this.suffix = suffix;
    }

    protected AdLoadException(String prefix, AdapterInfo firstAdapter, String separator, AdapterInfo secondAdapter) {
        this(prefix, firstAdapter, separator, secondAdapter, null, null);
    }

    protected AdLoadException(String prefix, AdapterInfo firstAdapter, String separator, AdapterInfo secondAdapter, Throwable cause) {
        this(prefix, firstAdapter, separator, secondAdapter, null, cause);
    }

    /**
     * Callers of getMessage get the multi-line toString text, not the message passed to the
     * superclass.
     */
    @Override
    public String getMessage() {
        return toString();
    }
}
