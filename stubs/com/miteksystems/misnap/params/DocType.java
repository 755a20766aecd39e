// Stand-in for com.miteksystems.misnap.params.DocType of Mitek's MiSnap capture SDK, which no
// registry serves: the kind of document being captured, by its MiSnap name ("CheckFront",
// "CheckBack", ...).
package com.miteksystems.misnap.params;

public class DocType {
    private final String name;

    public DocType(String name) {
        this.name = name;
    }

    public boolean isCheckBack() {
        return "CheckBack".equals(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
