/*
 * Mutable pair of a name and a count. The name starts as an explicit null and the count at 0.
 */
package pk.gov.elsatix.model;

public class StatsModel {
    public int count;
    public String name = null;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
