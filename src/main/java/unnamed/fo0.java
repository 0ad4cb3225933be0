package unnamed;

public interface fo0 {
    Object d(Object value, ResumeHandle continuation);
}
