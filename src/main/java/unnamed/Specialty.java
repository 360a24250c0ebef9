/*
 * Name and code pair whose name getter hides placeholder values.
 */
package unnamed;

public class Specialty {
    private final String name;
    private final String code;

    public Specialty(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        // "null" is matched exactly, while "Not Applicable" and "Not Known" ignore case; all of
        // these and null return "".
        if(name == null || name.equals("null") || name.equalsIgnoreCase("Not Applicable") || name.equalsIgnoreCase("Not Known")) {
            return "";
        } else {
            return this.name;
        }
    }

    public String getCode() {
        return this.code;
    }
}
