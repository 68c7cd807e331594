package load;

/**
 * Progress value of a Loading task: publishing one reports that the task failed.
 */
public class AppError {
}
