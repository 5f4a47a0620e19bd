package app.launch;

public interface ResultListener {
    void onCancel();

    void onResult(int option);
}
