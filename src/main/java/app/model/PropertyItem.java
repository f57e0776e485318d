package app.model;

import java.util.ArrayList;

/**
 * One property of a customer's profile, with its choices and the value the visitor gives it.
 */
public final class PropertyItem {
    public int id;
    public int groupId;
    public String title;
    public int status;
    public String hint;
    public String description;
    public int rank;
    public int flags;
    public boolean selected;
    public ArrayList options;
    public int selectedOptionId;
    public String value;
    public String imagePath;
    public String image;
    public boolean changed;
}
