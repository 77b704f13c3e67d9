/*
 * A plain entity that LessonDao fills from and writes to the LESSON table. id is a boxed Long so
 * that null can mean not yet inserted: hasKey tests it and updateKeyAfterInsert sets it. liked and
 * downloaded are primitive ints because their columns are NOT NULL.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.model;

/**
 * A lesson row of the LESSON table. liked and downloaded are 1 for yes and 0 for no; image is a
 * file name under AppConfig.SERVER_IMAGES.
 */
public class Lesson {
    private Long id;
    private String title;
    private String image;
    private int liked;
    private int downloaded;

    /**
     * LessonDao.readEntity builds an empty Lesson with this and then fills every field through the
     * setters.
     */
    public Lesson() {
    }

    public Lesson(Long id, String title, String image, int liked, int downloaded) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.liked = liked;
        this.downloaded = downloaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }
}
