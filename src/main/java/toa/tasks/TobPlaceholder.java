package toa.tasks;

public class TobPlaceholder
{
}
