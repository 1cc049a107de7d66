package miletor.vidname.newstudioapp.DataBase;

/**
 * One caller of the prank-call grid: name, number and the uris of their picture and video.
 */
public class RowItems {

    /**
     * No setters: a caller keeps the values given here; from the database any of them may be null.
     */
    private String name;
    private String number;
    private String image;
    private String video;

    public RowItems(String name, String number, String image, String video) {
        this.name = name;
        this.number = number;
        this.image = image;
        this.video = video;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }
}
