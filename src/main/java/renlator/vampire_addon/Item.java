package renlator.vampire_addon;

/**
 * One add-on row of the home list: its title, its type and the URL of its icon.
 */
public class Item {
  /**
   * All three fields stay null until set; ItemAdapter reads each one unchecked.
   */
  private String title;
  private String type;
  private String icon;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }
}
