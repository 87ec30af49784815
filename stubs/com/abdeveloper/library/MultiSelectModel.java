// Stand-in for the multi-select dialog library's item (com.abdeveloper.library.MultiSelectModel): an id and a name.
package com.abdeveloper.library;

public class MultiSelectModel {

    private final int id;
    private final String name;

    public MultiSelectModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
