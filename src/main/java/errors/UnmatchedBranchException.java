package errors;

/**
 * Thrown where a value matches none of the branches that a switch over result types expects.
 */
public final class UnmatchedBranchException extends RuntimeException {
}
