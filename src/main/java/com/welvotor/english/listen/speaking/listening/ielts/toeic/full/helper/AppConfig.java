package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.helper;

public class AppConfig {
    // This is not a pro build: ads and the rating popup stay on.
    public static boolean isPro = false;
    // Lesson images are fetched from here, followed by the lesson's image name.
    public static String SERVER_IMAGES = "http://localhost:8000/images/";
}
